package com.calvotro.myweek

import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.google.gson.InstanceCreator
import java.lang.reflect.Type

/**
 * Creates ad items through their constructor, so the field defaults (priority 10, link flags true)
 * hold for keys the JSON leaves out; Gson fills ad_key and the rest afterwards.
 */
class AdItemTypeAdapter : InstanceCreator<CSAdItemModel> {
    /**
     * A new item for every call, so parsed items share no state.
     */
    override fun createInstance(type: Type): CSAdItemModel = CSAdItemModel("")
}
