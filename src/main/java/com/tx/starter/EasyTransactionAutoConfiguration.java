/*
 * Spring Boot auto-configuration, ordered ahead of Spring Boot's TransactionAutoConfiguration,
 * whose nested configuration class carries EnableEasyTransactionManagement, so loading it imports
 * the easy transaction setup.
 */
package com.tx.starter;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.transaction.TransactionAutoConfiguration;
import org.springframework.context.annotation.Configuration;

@AutoConfiguration
@AutoConfigureBefore({TransactionAutoConfiguration.class})
public class EasyTransactionAutoConfiguration {

    @Configuration(proxyBeanMethods = false)
    @EnableEasyTransactionManagement
    public static class EnableEasyTransactionManagementConfiguration {

    }


}
