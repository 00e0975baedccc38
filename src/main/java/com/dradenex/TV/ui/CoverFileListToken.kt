/*
 * Holds the List<UploadFileUrlBean> type, so Gson can parse cover upload responses.
 */
package com.dradenex.TV.ui

import com.google.common.reflect.TypeToken
import com.dradenex.TV.bean.UploadFileUrlBean

class CoverFileListToken : TypeToken<List<UploadFileUrlBean>>()
