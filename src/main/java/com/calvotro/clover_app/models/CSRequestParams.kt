/*
 * Holds nullable request parameters, including a nonce and signature, as read-only properties.
 */
package com.calvotro.clover_app.models

class CSRequestParams(val appClientId: String?,val detailStyle: Int?,val id: String?,val nonce: String?,val senderPackageName: String?,val sign: String?,val url: String?)
