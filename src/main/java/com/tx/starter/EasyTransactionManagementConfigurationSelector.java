/*
 * Import selector that always returns the single EasyTransactionManagementConfiguration class
 * name, whatever the importing class's metadata says.
 */
package com.tx.starter;

import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;

public class EasyTransactionManagementConfigurationSelector implements ImportSelector {



    @Override
    public String[] selectImports(AnnotationMetadata importingClassMetadata) {
        return new String[]{EasyTransactionManagementConfiguration.class.getName()};
    }
}
