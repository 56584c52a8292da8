/*
 * Gson-mapped wrapper for the "errors" array of a remote response, with getError flattening the
 * entries into display text.
 */
package com.solvafen.beatbox.model.remote;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ErrorsList {
    @SerializedName(value="errors")
    private List<Error> errors;

    /**
     * Joins the details of all errors, one per line.
     */
    public String getError() {
        StringBuilder stringBuilder = new StringBuilder();
        List<Error> list = this.errors;
        if (list != null) {
            for (Error error : list) {
                // A null list gives an empty string; each entry adds its detail plus a newline, so
                // errors "a" and "b" give "a\nb\n", and a null detail appends the text "null".
                stringBuilder.append(error.getErrorDetail());
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    public List<Error> getErrors() {
        return this.errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }
}
