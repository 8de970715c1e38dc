// Stand-in for the Realm library (io.realm.annotations.PrimaryKey): the field that identifies an
// object, so saving it again updates the stored object instead of adding a second one.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
