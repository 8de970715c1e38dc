package com.calvotro.clover_app.models

/** An update-check result carried by CSMessageUpdateInfo; no field of it is read in this app. */
class UpdateInfoModel
