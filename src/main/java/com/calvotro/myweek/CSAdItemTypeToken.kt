/*
 * Subclassing TypeToken keeps the CSAdItemModel type visible at runtime for Gson.
 */
package com.calvotro.myweek

import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.google.gson.reflect.TypeToken

class CSAdItemTypeToken: TypeToken<CSAdItemModel>()
