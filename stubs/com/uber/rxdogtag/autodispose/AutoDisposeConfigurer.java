package com.uber.rxdogtag.autodispose;

import com.uber.rxdogtag.RxDogTag;
import java.util.Collections;

/**
 * STAND-IN for RxDogTag's AutoDispose support (com.uber.rxdogtag:rxdogtag-autodispose), not served
 * here: configure() adds AutoDispose's observer handler and ignores its package.
 */
public final class AutoDisposeConfigurer {
    private static final RxDogTag.ObserverHandler HANDLER = new RxDogTag.ObserverHandler() {};

    private AutoDisposeConfigurer() {}

    public static void configure(RxDogTag.Builder builder) {
        builder.addObserverHandlers(HANDLER).addIgnoredPackages(Collections.singleton("com.uber.autodispose"));
    }
}
