/*
 * Instances come only through the companion SingletonHolder, which is given the path-taking
 * constructor.
 */
package com.galmeto.commonbase.util

import app.util2.SingletonHolder

class FileSingleton private constructor(path: String) {

    companion object : SingletonHolder<FileSingleton, String>(::FileSingleton)
}
