/*
 * Describes the optional extras a pack list may show: a header item with its view holder builder,
 * and a drop zone. Empty reports neither extra and returns no builder.
 */
package co.syvizo.m.packlist.view;

import co.syvizo.m.packlist.items.PackListUiItemBase;

public interface PackListContentListener {

    public boolean hasHeaderItem();

    public PackListUiItemBase.ViewHolderBase.BuilderBase getHeaderViewHolderBuilder();

    public boolean hasDropZone();

    public static class Empty implements PackListContentListener {

        /**
         * Private, so instances come only from create(), which makes a new one on every call.
         */
        private Empty() {}

        public static Empty create() {
            return new Empty();
        }

        @Override
        public boolean hasHeaderItem() {
            return false;
        }

        @Override
        public PackListUiItemBase.ViewHolderBase.BuilderBase getHeaderViewHolderBuilder() {
            // Returns null, matching hasHeaderItem returning false.
            return null;
        }

        @Override
        public boolean hasDropZone() {
            return false;
        }
    }
}
