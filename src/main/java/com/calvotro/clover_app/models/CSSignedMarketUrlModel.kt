/*
 * Wraps optional request parameters under the property name req_params.
 */
package com.calvotro.clover_app.models

class CSSignedMarketUrlModel(val req_params: CSRequestParams?)
