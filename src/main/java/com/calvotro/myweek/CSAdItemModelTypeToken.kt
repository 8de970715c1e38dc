/*
 * Captures CSAdItemModel as a TypeToken so Gson can deserialize it.
 */
package com.calvotro.myweek

import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.google.gson.reflect.TypeToken

class CSAdItemModelTypeToken : TypeToken<CSAdItemModel>()
