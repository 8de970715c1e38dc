/*
 * Builds the variant tags and language code that describe the current user and app state.
 */
package com.calvotro.clover_app.models.presentaion

import java.util.Locale

data class CSAppStateInfoModel(
    var user_varient: List<String>,
    var locale:String
){

    companion object{
        const val USER_VARIANT_FREE = "free"
        const val USER_VARIANT_ICITY = "icity"
        const val USER_VARIANT_DEBUG = "debug"
        const val USER_VARIANT_PRO = "pro"
        const val USER_VARIANT_PRO_AD = "pro_ad"
        const val USER_VARIANT_LOCAL_PRO = "local_pro"
        fun generateModel(isCloud: Boolean, isPurchased: Boolean = false,isDebugModel: Boolean = false, locale: Locale, customVariant: ArrayList<String>? = null): CSAppStateInfoModel {
            val variantList:ArrayList<String> = arrayListOf()
            if (isCloud) variantList.add(USER_VARIANT_ICITY)
            // Exactly one purchase tag is added: pro for cloud buyers, local_pro for other buyers,
            // free otherwise; e.g. cloud and not purchased gives [icity, free].
            variantList.add(if(isPurchased)(if(isCloud) USER_VARIANT_PRO else USER_VARIANT_LOCAL_PRO) else USER_VARIANT_FREE)
            if (isDebugModel) variantList.add(USER_VARIANT_DEBUG)
            if (customVariant!=null) variantList.addAll(customVariant)

            // Only the language part of the locale is kept, so en-US becomes en.
            return CSAppStateInfoModel(variantList,locale.language)
        }

    }
}
