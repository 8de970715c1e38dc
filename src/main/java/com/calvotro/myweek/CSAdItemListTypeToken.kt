/*
 * Subclassing TypeToken keeps List<CSAdItemModel> visible at runtime for Gson parsing.
 */
package com.calvotro.myweek

import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.google.gson.reflect.TypeToken

class CSAdItemListTypeToken: TypeToken<List<CSAdItemModel>>()
