package com.mivorio.dev803141.app1046457;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class Styleable {
        /** Indexes: 0 flags, 1 height ratio, 2 ancestor id, 3 width ratio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
