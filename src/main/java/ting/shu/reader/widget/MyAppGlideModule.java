/*
 * Sets up image loading for the app: a placeholder resource, a 300 ms cross-fade for drawables,
 * and a loader factory built from the config and placeholder options. All of it is stored into the
 * ImageLoadConfig passed in, which also supplies the factory's context.
 */
package ting.shu.reader.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

import ting.shu.reader.Checks;
import ting.shu.reader.ConfigModule;
import ting.shu.reader.CrossFadeOptions;
import ting.shu.reader.DrawableTransitionOptions;
import ting.shu.reader.ImageLoadConfig;
import ting.shu.reader.ImageLoaderFactory;
import ting.shu.reader.Preconditions;
import ting.shu.reader.PlaceholderOptions;
import ting.shu.reader.TransitionOptions;

public final class MyAppGlideModule extends ConfigModule {

    @Override
    public void configure(@NotNull Context context, @NotNull ImageLoadConfig builder) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(builder, "builder");
        PlaceholderOptions options = new PlaceholderOptions();
        // The placeholder is given as a raw resource id.
        options.setPlaceholder(2131230838);

        TransitionOptions transitionOptions = new DrawableTransitionOptions();
        // Cross-fade of 300 ms; the second argument is true.
        CrossFadeOptions crossFadeOptions = new CrossFadeOptions(300, true);
        Preconditions.checkNotNull(crossFadeOptions, "Argument must not be null");
        // The cross-fade becomes the transition factory before the options are registered below.
        transitionOptions.transitionFactory = crossFadeOptions;
        Checks.checkNotNullExpressionValue(transitionOptions, "DrawableTransitionOption…deEnabled(true)\n        )");

        ImageLoaderFactory imageLoaderFactory = new ImageLoaderFactory(builder, options);
        Preconditions.checkNotNull(imageLoaderFactory, "Argument must not be null");
        builder.imageLoaderFactory = imageLoaderFactory;
        // These transition options apply to loads that produce a Drawable.
        builder.transitionOptionsMap.put(Drawable.class,transitionOptions);
    }

}
