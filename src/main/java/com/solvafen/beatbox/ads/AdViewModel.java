/*
 * Adds nothing to BaseViewModel beyond passing the Application through.
 */
package com.solvafen.beatbox.ads;

import android.app.Application;

import com.solvafen.beatbox.BaseViewModel;

public final class AdViewModel extends BaseViewModel {
    public AdViewModel(Application application) {
        super(application);
    }
}
