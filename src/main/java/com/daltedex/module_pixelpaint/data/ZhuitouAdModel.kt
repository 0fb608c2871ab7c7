/*
 * Builds a zhuitou ad model from an embedded material. The text fields come straight from the
 * material, and pkg_name, sspid and the naga flags come from its openData JSON.
 */
package com.daltedex.module_pixelpaint.data

import com.mobutils.android.mediation.api.IEmbeddedMaterial

import org.json.JSONObject

/**
 * A direct (zhuitou) ad. The material's openData is JSON with pkg_name, sspid, is_naga and
 * naga_put_type.
 */
data class ZhuitouAdModel(
    val title: String?,
    val description: String?,
    val iconUrl: String?,
    val pkgName: String?,
    val sspid: String?,
    val isForNaga: Boolean,
    val nagaPutType: Int
) {
    /**
     * Declared in the body, so it stays out of the generated equals, hashCode, toString and copy;
     * it is 0 until a caller sets it.
     */
    var couponSource = 0

    companion object {
        fun generateFromMaterial(material: IEmbeddedMaterial?): ZhuitouAdModel = generate(material, false)

        fun generateNagaNativeFromMaterial(material: IEmbeddedMaterial?): ZhuitouAdModel = generate(material, true)

        private fun generate(material: IEmbeddedMaterial?, naga: Boolean): ZhuitouAdModel {
            // A null material, null openData or text that isn't JSON all yield an empty object, so
            // missing fields read as empty strings, false and 0.
            val openData = try {
                JSONObject(material?.openData ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            // isForNaga is true when the model is built through the naga factory or when openData
            // sets is_naga.
            return ZhuitouAdModel(
                material?.title, material?.description, material?.iconUrl,
                openData.optString("pkg_name"), openData.optString("sspid"),
                naga || openData.optBoolean("is_naga"), openData.optInt("naga_put_type")
            )
        }
    }
}
