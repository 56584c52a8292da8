/*
 * Goes through every public field of R.layout and keeps the layouts that the generated
 * DataBinderMapperImpl maps back to the same id under the tag "layout/<name>_0". It inflates each
 * of them through DataBindingUtil with a themed inflater and collects the public View fields that
 * stay null in the binding class and its superclasses. The portrait and landscape tests compare
 * that sorted list.
 */
package com.solvafen.beatbox.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvafen.beatbox.DataBinderMapperImpl;
import com.voxbox.drumpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Every layout the app's binding mapper knows inflates through DataBindingUtil into a binding with its views. */
@RunWith(RobolectricTestRunner.class)
public class MapperLayoutsInflateTest {
    private static List<String> inflateAll() throws Exception {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> missing = new ArrayList<>();
        int layouts = 0;
        for (Field layout : R.layout.class.getFields()) {
            int id = layout.getInt(null);
            // A layout whose tag does not map back to its own id is not a data-binding layout here
            // and is skipped.
            if (mapper.getLayoutId("layout/" + layout.getName() + "_0") != id) {
                continue;
            }
            layouts++;
            // The throwaway parent supplies layout params; false keeps the view detached from it.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, new FrameLayout(inflater.getContext()), false);
            assertNotNull(layout.getName(), binding);
            // The walk stops before ViewDataBinding, so fields declared on a generated base class
            // count as well as those on its implementation.
            for (Class<?> type = binding.getClass(); type != ViewDataBinding.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isPublic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())
                            && field.get(binding) == null) {
                        missing.add(layout.getName() + "." + field.getName());
                    }
                }
            }
        }
        // Adding or removing a binding layout changes this count.
        assertEquals(56, layouts);
        // Sorting removes any dependence on the order reflection returns fields in.
        java.util.Collections.sort(missing);
        return missing;
    }

    @Test
    public void portraitLayoutsInflate() throws Exception {
        // views only the landscape variants have: their bindings pass null for them in portrait
        assertEquals(List.of("cut_bar.markerGuideline", "tempo_bar.container", "tempo_bar.pitchContainer",
                "volume_bar.fadeInContainer", "volume_bar.fadeOutContainer", "volume_bar.volumeContainer"), inflateAll());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutsInflate() throws Exception {
        // In landscape, every view field in every binding is bound.
        assertEquals(List.of(), inflateAll());
    }
}
