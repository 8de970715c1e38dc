// Library parts cut out of the merged PresentationHelper.kt (Material end-icon tint, Realm proxy helpers,
// biometric crypto object, coroutine helpers). Kept out of the build;
// the presentation rules (isItemValid/isConditionValid) stay in src/main/java/com/calvotro/myweek/PresentationHelper.kt.
package com.calvotro.myweek

import android.app.PendingIntent
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.security.identity.IdentityCredential
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calvotro.clover_app.models.presentaion.CSPresentationConditionsModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import io.realm.DynamicRealmObject
import io.realm.internal.OsObjectStore
import io.realm.internal.RealmObjectProxy
import io.realm.internal.Table
import io.realm.internal.Util
import java.security.Signature
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.Mac
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers

abstract class PresentationHelper : OffsetProvider {
    override fun getTranslationOffset(child: View, container: ViewGroup): Float {
        // Only the child's vertical translation is used. The container and any horizontal
        // translation are not consulted.
        return child.translationY
    }

    /**
     * These hooks have empty default bodies, so subclasses override only the ones they need.
     */
    open fun onSelectedChanged(selected: Boolean) {}
    open fun onEnabledChanged(enabled: Boolean) {}

    abstract fun onRefresh()

    companion object {
        @JvmField
        var currentState: StateHolder? = null

        @JvmField
        val noDecision = ConscryptSocketAdapter("NO_DECISION", 4)

        // This single instance with all three parts null is shared by all callers.
        @JvmField
        val emptyState = StateHolder(null, null, null)

        /**
         * Suspends and resumes the caller with [exception] from a task on the default dispatcher.
         */
        @JvmStatic
        suspend fun awaitException(exception: Exception): Nothing {
            // The exception is delivered on a Default-dispatcher task, so the caller resumes
            // asynchronously and never synchronously inside this call. Returning
            // COROUTINE_SUSPENDED is what makes the suspension take effect.
            suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
                Dispatchers.Default.dispatch(continuation.context, Runnable {
                    // intercepted() sends the resumption through the caller's own dispatcher, so
                    // the exception is raised in the caller's context and not on the Default
                    // thread.
                    continuation.intercepted().resumeWithException(exception)
                })
                COROUTINE_SUSPENDED
            }
        }

        // FailureValue uses its own toString. Other continuations print their string form, "@" and
        // the result of identityHashHex. If that string form throws, the class name is used in its
        // place.
        @JvmStatic
        fun Continuation<*>.toStringSafe(): String = when (this) {
            is FailureValue -> toString()
            else -> runCatching {
                "$this@${identityHashHex(this)}"
            }.getOrElse { "${this::class.java.name}@${identityHashHex(this)}" }
        }

        @JvmStatic
        fun rangeUntil(from: Int, until: Int): IntRange {
            // An exclusive upper bound at Int.MIN_VALUE cannot be lowered by one without overflow,
            // so it yields an empty range. Otherwise [3, 7) becomes 3..6.
            return if (until <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(from, until - 1)
        }

        @JvmStatic
        fun setPrimaryKey(core: ManagedRealm, item: RealmModel, pk: Long) {
            val schemaInfo = core.configuration.mediator
            val modelClass = Util.a(item.javaClass)
            val schema = core.realmSchema
            val columnInfo = schemaInfo.newInstance(
                modelClass, core, schema.getTable(modelClass).m(pk), schema.getColumnInfo(modelClass), true,
                Collections.emptyList()
            )
            // The empty HashMap and the empty set are new on every call, so no state from an
            // earlier update carries over.
            schemaInfo.updateEmbeddedObject(core, item, columnInfo, HashMap(), Collections.emptySet())
        }

        @JvmStatic
        fun ToolbarBinding?.toCryptoObject(): BiometricPrompt.CryptoObject? {
            // The first non-null primitive wins, checked in order: cipher, then signature, then
            // mac, then identity credential. A null receiver yields null.
            val cipher = this?.cipher as Cipher?
            if (cipher != null) {
                return CryptoObjectFactory.fromCipher(cipher)
            }
            val signature = this?.signature as Signature?
            if (signature != null) {
                return CryptoObjectFactory.fromSignature(signature)
            }
            val mac = this?.mac as Mac?
            if (mac != null) {
                return CryptoObjectFactory.fromMac(mac)
            }
            // IdentityCredential exists only on API 30 and up, so it is consulted only there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                val identityCredential = this?.identityCredential as IdentityCredential?
                if (identityCredential != null) {
                    return IdentityCryptoFactory.fromIdentityCredential(identityCredential)
                }
            }
            return null
        }

        @JvmStatic
        fun tintEndIconWithMode(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            iconTintList: ColorStateList?,
            iconTintMode: PorterDuff.Mode?
        ) {
            var icon = checkableImageButton.drawable
            if (icon != null) {
                // The drawable is wrapped and mutated so that tinting does not change instances
                // shared with other views.
                icon = AppContextProvider.wrap(icon).mutate()
                if (iconTintList != null && iconTintList.isStateful) {
                    val layoutState = textInputLayout.drawableState
                    val buttonState = checkableImageButton.drawableState
                    // Combine the layout's state with the button's own state
                    val state = Arrays.copyOf(
                        layoutState,
                        layoutState.size + buttonState.size
                    )
                    // Example: layout state [a, b] and button state [c] give [a, b, c]. copyOf
                    // creates three slots with the layout states first, and arraycopy fills the
                    // last slot.
                    System.arraycopy(
                        buttonState,
                        0,
                        state,
                        layoutState.size,
                        buttonState.size
                    )
                    // When no state in the merged array matches, the list's default colour is
                    // used.
                    val color = iconTintList.getColorForState(state, iconTintList.defaultColor)
                    // A single-colour list is set, so the tint no longer follows state changes
                    // until this method runs again.
                    DrawableCompat.setTintList(icon, ColorStateList.valueOf(color))
                } else {
                    // A stateless or null list is passed through unchanged.
                    DrawableCompat.setTintList(icon, iconTintList)
                }

                // A null mode leaves the drawable's current tint mode as it is.
                if (iconTintMode != null) {
                    DrawableCompat.setTintMode(icon, iconTintMode)
                }
            }

            // The drawable is set again only when the wrapped instance differs, which avoids a
            // needless reset.
            if (checkableImageButton.drawable !== icon) {
                checkableImageButton.setImageDrawable(icon)
            }
        }

        @JvmStatic
        fun isBit15Set(i: Int): Boolean = (i and 0x8000) != 0

        @JvmStatic
        fun requireAttribute(attributes: TypedArray, index: Int) {
            // This fails fast with IllegalArgumentException when the attribute is absent, before
            // any read.
            require(attributes.hasValue(index)) { "Attribute not defined in set." }
        }

        @JvmStatic
        fun getColorStateListAttr(attributes: TypedArray, index: Int): ColorStateList {
            requireAttribute(attributes, index)
            // An attribute that is present but holds a non-colour value gives
            // IllegalStateException, unlike a missing one.
            return attributes.getColorStateList(index)
                ?: throw IllegalStateException("Attribute value was not a color or color state list.")
        }

        @JvmStatic
        fun validateListObject(core: RealmCore, value: RealmModel, fieldName: String): Boolean {
            // The result is true when the value must still be copied into this Realm. It is false
            // when the value already belongs to this same instance. Mismatched Realm instances or
            // threads throw.
            if (value is RealmObjectProxy) {
                if (value is DynamicRealmObject) {
                    val core1 = value.b.realm as RealmCore
                    if (core1 === core) {
                        val state = value.b
                        (state.realm as RealmCore).checkIfValid()
                        val className = (state.row as ObjectTypeInfo).getTable().d()
                        val listClassName = fieldName
                        // The canonical name of RealmAnyValue acts as a wildcard list type that
                        // accepts any class.
                        if (listClassName != RealmAnyValue::class.java.canonicalName && listClassName != className) {
                            val errMsg =
                                "The object has a different type from list's. " +
                                        "Type of the list is '" + listClassName + "', " +
                                        "type of object is '" + className + "'."
                            throw IllegalArgumentException(errMsg)
                        }
                        // The object already belongs to this Realm and its type matches, so
                        // nothing needs to be copied.
                        return false
                    }
                    // On the same thread the problem is a different instance; on another thread it
                    // is thread confinement. Each case gets its own message.
                    if (core.threadId == core1.threadId) {
                        throw IllegalArgumentException("Cannot pass DynamicRealmObject between Realm instances.")
                    }
                    throw IllegalStateException("Cannot pass an object to a Realm instance created in another thread.")
                }
                // This applies only to managed objects from a Realm at the same path. Objects from
                // other paths fall through and are treated as copyable.
                if ((value.a().row as ObjectTypeInfo?) != null
                    && (value.a().realm as RealmCore).configuration.path == core.configuration.path
                ) {
                    // A Realm at the same path but a different instance is refused, even on the
                    // same thread.
                    if (core !== value.a().realm as RealmCore) {
                        throw IllegalArgumentException("Cannot pass an object from another Realm instance.")
                    }
                    return false
                }
            }
            return true
        }

        /**
         * Looks up the table of the object's class and returns its flag, caching
         * the class schema for dynamic objects.
         */
        @JvmStatic
        fun hasPrimaryKey(core: RealmCore, value: RealmModel): Boolean {
            // A typed Realm reads the flag from its cached schema. The dynamic path validates the
            // object, then caches the class metadata in the schema.
            return if (core is ManagedRealm) {
                val t =
                    core.realmSchema.getSchemaForClass(value.javaClass).table
                t.n()
            } else {
                val realmObject = value as DynamicRealmObject
                val realm = realmObject.b.realm as RealmCore
                realm.checkIfValid()
                val className =
                    (realmObject.b.row as ObjectTypeInfo).getTable()
                        .d()
                val realmSchema = core.getSchema()
                val table = Table.l(className)
                val info = realmSchema.classSchemas[table]
                // The cached entry is rebuilt when it is absent, its table fails the o() check, or
                // it names a different class. The table must already exist in the shared Realm.
                val metadata =
                    if (info == null
                        || !info.table.o()
                        || info.table.d() != className
                    ) {
                        val sharedRealm = realmSchema.realm
                        // The table is checked before getTable is called, so an unknown class
                        // fails with a message that names it.
                        if (!sharedRealm.sharedRealm.hasTable(table)) {
                            throw IllegalArgumentException("The class $className doesn't exist in this Realm.")
                        }
                        val newTable: Table =
                            sharedRealm.sharedRealm.getTable(table)
                        val columnInfo = TableAccessor(newTable)
                        val classMetadata = ClassMetadata(sharedRealm, newTable, columnInfo)
                        realmSchema.classSchemas[table] = classMetadata
                        classMetadata
                    } else {
                        info
                    }
                val result = metadata.table
                result.n()
            }
        }

        @JvmStatic
        fun toManagedObject(core: RealmCore, value: RealmModel): RealmModel? {
            // This cast is unchecked, so a RealmCore that is not a ManagedRealm throws
            // ClassCastException.
            val realm: ManagedRealm = core as ManagedRealm
            val metadata = realm.configuration.mediator.getSimpleClassName(Util.a(value.javaClass))
            // A plain copy is used when the lookup returns null. Otherwise copy-or-update is used,
            // which merges the value into an existing row.
            return when (OsObjectStore.b(realm.sharedRealm, metadata)) {
                null -> realm.copyToRealm(value)
                else -> realm.copyToRealmOrUpdate(value)
            }
        }

        @JvmStatic
        fun toManagedRealmAny(core: RealmCore, value: RealmAnyValue): RealmAnyValue {
            // Only object-typed values need to become managed; every other kind is returned
            // unchanged.
            return if (value.operator.type != RealmAnyKind.OBJECT) {
                value
            } else {
                val clazz = value.operator.getValueClass()
                val realmObject = value.operator.getValue(
                    clazz
                ) as RealmModel
                if (realmObject is RealmObjectProxy) {
                    val dynamicObject = realmObject as? RealmObjectProxy
                    // A dynamic object is returned unchanged only when it belongs to this exact
                    // Realm. Otherwise the thread is checked first, so a thread mismatch wins over
                    // an instance mismatch.
                    if (dynamicObject is DynamicRealmObject) {
                        val core1 = dynamicObject.b.realm as RealmCore
                        if (core1 === core) {
                            return value
                        } else if (core.threadId != core1.threadId) {
                            throw IllegalStateException("Cannot copy an object to a Realm instance created in another thread.")
                        } else {
                            throw IllegalArgumentException("Cannot copy DynamicRealmObject between Realm instances.")
                        }
                    } else if (core.getSchema().getSchemaForClass(clazz).table.n()) {
                        throw IllegalArgumentException("Embedded objects are not supported by RealmAny.")
                    } else if ((realmObject.a().row as ObjectTypeInfo?) != null
                        && (realmObject.a()
                            .realm as RealmCore).configuration.path == core.configuration.path
                    ) {
                        // The object is managed by a Realm at the same path, so it must be this
                        // instance, and then no copy is needed.
                        return if (core !== realmObject.a().realm as RealmCore) {
                            throw IllegalArgumentException("Cannot copy an object from another Realm instance.")
                        } else {
                            value
                        }
                    }
                }
                // Unmanaged objects, and objects managed by a Realm at another path, reach this
                // point and are copied in.
                val copy = toManagedObject(core, realmObject)
                // A null copy turns into a RealmAny holding null rather than failing.
                val managedObject: RealmModel = copy ?: return RealmAnyValue(RealmAnyNull())
                RealmAnyValue(RealmAnyObject(managedObject))
            }
        }

        @JvmStatic
        fun EnumArray(entries: Array<Enum<*>>): EnumEntries<Enum<*>> = EnumEntries(entries)

        @JvmStatic
        fun tintEndIcon(
            textInputLayout: TextInputLayout, checkableImageButton: CheckableImageButton,
            iconTintList: ColorStateList?
        ) {
            val icon = checkableImageButton.drawable
            // This only does anything for a present drawable with a stateful tint. Otherwise the
            // current icon is left as it is.
            if (checkableImageButton.drawable != null && iconTintList != null && iconTintList.isStateful) {
                val layoutState = textInputLayout.drawableState
                val buttonState = checkableImageButton.drawableState
                // The states are merged in the same order as in tintEndIconWithMode: layout states
                // first, then button states.
                val state = Arrays.copyOf(
                    layoutState,
                    layoutState.size + buttonState.size
                )
                System.arraycopy(
                    buttonState,
                    0,
                    state,
                    layoutState.size,
                    buttonState.size
                )
                val color = iconTintList.getColorForState(state, iconTintList.defaultColor)
                // Unlike tintEndIconWithMode, no tint mode is applied here, and the button always
                // receives the new drawable.
                val updatedIcon = AppContextProvider.wrap(icon).mutate()
                DrawableCompat.setTintList(updatedIcon, ColorStateList.valueOf(color))
                checkableImageButton.setImageDrawable(updatedIcon)
            }
        }

        @JvmStatic
        fun toScaleType(i: Int): ImageView.ScaleType {
            // Values 0 to 6 map in declaration order, for example 0 to FIT_XY, 3 to FIT_END and 6
            // to CENTER_INSIDE. Any other value, including a negative one, gives CENTER, the same
            // as 4.
            when (i) {
                0 -> {
                    return ImageView.ScaleType.FIT_XY
                }
                1 -> {
                    return ImageView.ScaleType.FIT_START
                }
                2 -> {
                    return ImageView.ScaleType.FIT_CENTER
                }
                3 -> {
                    return ImageView.ScaleType.FIT_END
                }
                4 -> {
                    return ImageView.ScaleType.CENTER
                }
                5 -> {
                    return ImageView.ScaleType.CENTER_CROP
                }
                6 -> {
                    return ImageView.ScaleType.CENTER_INSIDE
                }
                else -> return ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun updateClickableState(
            checkableImageButton: CheckableImageButton,
            onLongClickListener: View.OnLongClickListener?
        ) {
            // The button is focusable and important for accessibility when it has either a click
            // or a long-click listener. Long-click support alone does not make it clickable.
            val clickable = checkableImageButton.hasOnClickListeners()
            // Only the listener passed in counts for long-clicks. Any listener already set on the
            // button is not checked.
            val longClickable = onLongClickListener != null
            val hasUserValue = clickable || longClickable

            checkableImageButton.isFocusable = hasUserValue
            checkableImageButton.isClickable = clickable
            checkableImageButton.g = clickable

            checkableImageButton.isLongClickable = longClickable
            checkableImageButton.importantForAccessibility =
                if (hasUserValue) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        /**
         * Tells whether the given authenticator combination is supported on this API level.
         */
        @JvmStatic
        fun isSupportedAuthenticators(authenticators: Int): Boolean {
            // Only these exact bitmasks are accepted; any other combination is rejected. 32768
            // needs API 30 or higher. 32783 is rejected on API 28 and 29 only.
            return when (authenticators) {
                15, 255, 33023, 0 -> true
                // Example: 32768 gives false on API 29 and true on API 30. 32783 gives true on API
                // 27 and false on API 28.
                32768 -> Build.VERSION.SDK_INT >= 30
                32783 -> Build.VERSION.SDK_INT !in 28..29
                else -> false
            }
        }

        @JvmStatic
        fun IntRange.rangeWithStep(step: Int): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }
            // The new step keeps the original direction: a descending range gets a negated step.
            // The endpoints are kept as they are.
            return IntProgression.fromClosedRange(first, last, if (this.step <= 0) -step else step)
        }
    }
}
