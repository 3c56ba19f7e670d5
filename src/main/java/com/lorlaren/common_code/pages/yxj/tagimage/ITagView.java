package com.lorlaren.common_code.pages.yxj.tagimage;

/**
 * A text tag of a TagViewGroup, as handed to {@link TagViewGroup.OnTagGroupClickListener#onTagClick}.
 */
public interface ITagView {
}
