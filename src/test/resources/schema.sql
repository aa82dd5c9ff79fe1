create table account (name varchar(20));
