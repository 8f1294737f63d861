/*
 * Endpoint URLs for the translate, detect and supported-languages requests that
 * GoogleTranslateManager hands to GoogleAPI.
 */
package com.dalterio.module.googletranslate;

class GoogleAPIUrl {

    /** 语言翻译接口 **/
    static final String GOOGLE_API_TRANSLATE = "https://translation.googleapis.com/language/translate/v2";

    /** 语言检测接口 **/
    static final String GOOGLE_API_DETECT = "https://translation.googleapis.com/language/translate/v2/detect";

    /** 语言支持检查接口 **/
    static final String GOOGLE_API_LANGUAGE = "https://translation.googleapis.com/language/translate/v2/languages";

}
