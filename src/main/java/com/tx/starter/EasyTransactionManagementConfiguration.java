/*
 * Wires Spring's TransactionInterceptor into the easyaop around-advice registry rather than into a
 * Spring advisor. The interceptor is defined as a bean here. Once the application has started, the
 * listener fetches that bean and collects the class name of every bean definition. It then adds
 * one pointcut keyed on Transactional whose class check accepts only those names. Both steps read
 * the bean factory stored by setBeanFactory, so it must be set before the started event arrives.
 */
package com.tx.starter;

import com.easyaop.api.Arounds;
import com.easyaop.api.pointcut.AnnotationPointcut;
import com.easyaop.api.pointcut.ClassObject;
import com.easyaop.api.pointcut.Pointcut;
import com.easyaop.api.spring.FromMethodInterceptor;
import com.easyaop.core.AroundsImpl;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.transaction.annotation.AbstractTransactionManagementConfiguration;
import org.springframework.transaction.annotation.AnnotationTransactionAttributeSource;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionInterceptor;

public class EasyTransactionManagementConfiguration extends AbstractTransactionManagementConfiguration implements BeanFactoryAware, ApplicationListener {

    private DefaultListableBeanFactory beanFactory;

    /**
     * Kept as a no-op, so nothing is read from the importing class's annotation attributes.
     */
    @Override
    public void setImportMetadata(AnnotationMetadata importMetadata) {

    }

    @Bean
    public TransactionInterceptor transactionInterceptor() {
        // Passing false lets @Transactional on non-public methods be honoured as well as on public
        // ones.
        TransactionAttributeSource transactionAttributeSource = new AnnotationTransactionAttributeSource(false);
        TransactionInterceptor interceptor = new TransactionInterceptor();
        interceptor.setTransactionAttributeSource(transactionAttributeSource);
        return interceptor;
    }

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        // The listener is registered without a type argument, so every event arrives here, and
        // only ApplicationStartedEvent goes on.
        if (!(event instanceof ApplicationStartedEvent)) {
            return;
        }
        TransactionInterceptor interceptor = beanFactory.getBean(TransactionInterceptor.class);
        onApplicationEvent(interceptor);
    }

    private void onApplicationEvent(TransactionInterceptor transactionInterceptor) {
        Arounds arounds = AroundsImpl.getInstance();
        String[] beanDefinitionNames = beanFactory.getBeanDefinitionNames();

        // One entry per bean definition, in definition order; a definition without a class name
        // contributes null.
        List<String> beanClassList = Arrays.stream(beanDefinitionNames)
                .map(beanName -> {
                    BeanDefinition beanDefinition = beanFactory.getBeanDefinition(beanName);// 根据 beanName 获取 BeanDefinition
                    return beanDefinition.getBeanClassName();    // 根据 beanName 获取 className
                })
                .collect(Collectors.toList());

        Pointcut pointcut = new AnnotationPointcut(null, Transactional.class) {
            @Override
            public boolean isClass(ClassObject clz) {
                // A class matches only if its fully qualified name equals some bean definition's
                // class name, so a non-bean helper class annotated with @Transactional is not
                // advised.
                return beanClassList.contains(clz.getName());
            }
        };
        // The Spring interceptor is wrapped in FromMethodInterceptor so it can be registered as
        // around advice for the pointcut.
        arounds.add(pointcut, new FromMethodInterceptor(transactionInterceptor));
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = (DefaultListableBeanFactory) beanFactory;
    }
}
