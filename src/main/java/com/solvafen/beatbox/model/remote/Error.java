/*
 * Gson-mapped model of one error entry from a remote response, binding the JSON keys code, detail,
 * source and status to fields, with detail stored as errorDetail. The source object maps to
 * ErrorSource, an inner class with no fields.
 */
package com.solvafen.beatbox.model.remote;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Error {
    @SerializedName(value="code")
    private int code;
    @SerializedName(value="detail")
    private String errorDetail;
    @SerializedName(value="source")
    private ErrorSource source;
    @SerializedName(value="status")
    private int status;

    public int getCode() {
        return this.code;
    }

    public String getErrorDetail() {
        return this.errorDetail;
    }

    public ErrorSource getSource() {
        return this.source;
    }

    public int getStatus() {
        return this.status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setSource(ErrorSource errorSource) {
        this.source = errorSource;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public class ErrorSource {
    }

}
