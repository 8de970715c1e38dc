package com.uber.rxdogtag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for RxDogTag (com.uber.rxdogtag:rxdogtag), which is not served here. Only the set-up the
 * app's start makes: builder(), guardObserverCallbacks, observer handlers, ignored packages,
 * install(). install() keeps the configuration; the tagging of Rx errors with their subscribe site
 * is not reproduced.
 */
public final class RxDogTag {
    /** The configuration of the last install(), null before. */
    public static Builder installed;

    private RxDogTag() {}

    public static Builder builder() {
        return new Builder();
    }

    /** Lets a library's observers (e.g. AutoDispose's) be unwrapped before tagging. */
    public interface ObserverHandler {}

    public static final class Builder {
        public boolean guardObserverCallbacks = true;
        public final List<ObserverHandler> observerHandlers = new ArrayList<>();
        public final Set<String> ignoredPackages = new LinkedHashSet<>();

        public Builder guardObserverCallbacks(boolean guard) {
            guardObserverCallbacks = guard;
            return this;
        }

        public Builder addObserverHandlers(ObserverHandler... handlers) {
            for (ObserverHandler handler : handlers) observerHandlers.add(handler);
            return this;
        }

        public Builder addIgnoredPackages(Collection<String> packages) {
            ignoredPackages.addAll(packages);
            return this;
        }

        public void install() {
            installed = this;
        }
    }
}
