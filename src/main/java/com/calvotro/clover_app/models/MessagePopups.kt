/*
 * Holds one nullable popups model that callers may replace at any time.
 */
package com.calvotro.clover_app.models

class MessagePopups(var honoredModel:PopupsModel?)
