/*
 * Subclassing TypeToken lets Gson parse JSON into untyped Any values.
 */
package com.calvotro.myweek

import com.google.gson.reflect.TypeToken

class ObjectTypeToken: TypeToken<Any>()
