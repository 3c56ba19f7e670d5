package com.raltetor.base.common.pages.banner.holder;

/**
 * Makes a new page holder for a ConvenientBanner.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
