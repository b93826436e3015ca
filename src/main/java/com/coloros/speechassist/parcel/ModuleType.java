/*
 * Enumerates the kinds of content a SpeechModule can carry; SpeechModule parcels it with
 * writeSerializable, so a constant travels by its name rather than its position.
 */
package com.coloros.speechassist.parcel;

/**
 * 说明: module type enum
 */
public enum ModuleType {

    NULL,
    APP,
    AREA_CODE,
    CATE,
    CONTACTS,
    CUSTOMER_SERVICE,
    DIALOG,
    FILM,
    FLIGHT,
    INTEREST_RATE,
    KNOWLEDGE_MAPPING,
    LBS,
    LOTTERY,
    MAP,
    MUSIC,
    NEWS,
    OIL,
    OTHER,
    PHOTO,
    PRECIOUS_METAL,
    SCHEDULE,
    SMS,
    STOCK,
    SEARCH,
    SETTINGS,
    RESTAURANT,
    TELEPHONE,
    TRAIN,
    TRANSLATION,
    TV,
    VIDEO,
    WAKE,
    WEATHER,
    WEBSITE,
    WIKI,
}
