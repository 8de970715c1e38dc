/*
 * A Gson TypeToken subclass that captures CSAdItemModel as a type for deserialization.
 */
package com.calvotro.myweek

import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.google.gson.reflect.TypeToken

class CSAdItemTypeToken2 : TypeToken<CSAdItemModel>()
