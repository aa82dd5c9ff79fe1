/*
 * Checks that a transactional insert commits when it returns and is undone when it throws, with
 * Accounts serving as both the auto-configured application and the bean under test.
 */
package com.tx.starter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = EasyTransactionTest.Accounts.class)
class EasyTransactionTest {

    @Autowired
    private Accounts accounts;

    @Test
    void commitsOnReturnAndRollsBackOnRuntimeException() {
        assertThat(accounts.add("ann")).isEqualTo(1);
        // The empty name is inserted before the exception is thrown, so its row is gone only if
        // the transaction rolls back.
        assertThatThrownBy(() -> accounts.add("")).isInstanceOf(IllegalArgumentException.class);
        assertThat(accounts.jdbc.queryForList("select name from account", String.class)).containsExactly("ann");
    }

    @EnableAutoConfiguration
    static class Accounts {

        @Autowired
        private JdbcTemplate jdbc;

        public int add(String name) {
            // This is a plain call on this object, so the transaction must be woven into the
            // private insert itself; a proxy around Accounts would not see this call.
            return insert(name);
        }

        @Transactional
        private int insert(String name) {
            int rows = jdbc.update("insert into account values (?)", name);
            if (name.isEmpty()) {
                throw new IllegalArgumentException("no name");
            }
            return rows;
        }
    }
}
