/*
 * Concrete work request built from an id, a work specification and a set, all passed unchanged to
 * the base.
 */
package com.calvotro.myweek;

import java.util.Set;
import java.util.UUID;

public final class WorkRequestSpec extends BaseWorkRequest {
    public WorkRequestSpec(UUID uuid, WorkSpecification workSpecification, Set set) {
        super(uuid, workSpecification, set);
    }
}
