/*
 * Holds the List<UploadFileUrlBean> type, so SelectFileUploadListener can parse upload responses
 * with Gson.
 */
package com.dradenex.TV.ui

import com.google.common.reflect.TypeToken
import com.dradenex.TV.bean.UploadFileUrlBean

class UploadFileListToken : TypeToken<List<UploadFileUrlBean>>()
