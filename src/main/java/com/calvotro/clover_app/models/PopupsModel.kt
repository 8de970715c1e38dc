package com.calvotro.clover_app.models

/** The cached popups JSON ("CS_PREFERENCE_POPUPS_JSON") as a model; no field of it is read in this app. */
class PopupsModel
