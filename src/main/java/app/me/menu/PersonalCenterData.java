/*
 * Describes one personal-center list entry: title, description, two display flags for a thin
 * bottom line and a larger block divider, and an optional image string. image is the only
 * non-final field, but there is no setter for it here. equals, hashCode and toString cover all
 * five fields, so two entries built from equal values compare equal. A second constructor fills
 * image with null when the caller leaves it out.
 */
package app.me.menu;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 个人中心数据
 */
public final class PersonalCenterData {
    /**
     * 显示名称
     */
    @NotNull
    public final String title;
    /**
     * This is the secondary text. Like title, it is checked as non-null in the main constructor.
     */
    @NotNull
    public final String desc;
    /**
     * 是否显示底部分割线
     */
    public final boolean showBottomLine;
    /**
     * 是否显示底部分块大分割线
     */
    public final boolean showBottomDivision;
    /**
     * 图标，可为空
     */
    @Nullable
    public String image;

    public PersonalCenterData(@NotNull String title, @NotNull String desc,
            boolean showBottomLine, boolean showBottomDivision, @Nullable String image) {
        super();
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.title = title;
        this.desc = desc;
        this.showBottomLine = showBottomLine;
        this.showBottomDivision = showBottomDivision;
        this.image = image;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    @Nullable
    public final String getImage() {
        return this.image;
    }

    public final boolean getShowBottomDivision() {
        return this.showBottomDivision;
    }

    public final boolean getShowBottomLine() {
        return this.showBottomLine;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Default-argument constructor. Bit 16 of mask marks image as omitted and passes null in its
     * place. Example: mask 16 with image "a" builds an entry whose image is null, while mask 0
     * keeps "a". title and desc are still null-checked by the main constructor.
     */
    public PersonalCenterData(String title, String desc, boolean showBottomLine,
            boolean showBottomDivision, @Nullable String image, int mask,
            DefaultConstructorMarker defaultConstructorMarker) {
        this(title, desc, showBottomLine, showBottomDivision,
                (mask & 16) != 0 ? (String) null : image);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PersonalCenterData) {
                PersonalCenterData data = (PersonalCenterData) other;
                if (Intrinsics.areEqual(this.title, data.title) && Intrinsics.areEqual(this.desc, data.desc)
                        && this.showBottomLine == data.showBottomLine
                        && this.showBottomDivision == data.showBottomDivision
                        && Intrinsics.areEqual(this.image, data.image)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Uses the 31-multiplier fold over title, desc, the two flags as 1 or 0, and image, in
        // that order. A null image adds 0.
        int result = (title != null ? title.hashCode() : 0) * 31;
        String desc = this.desc;
        result = (result + (desc != null ? desc.hashCode() : 0)) * 31;
        int line = this.showBottomLine ? 1 : 0;
        result = (result + (line != 0 ? 1 : line)) * 31;
        int division = this.showBottomDivision ? 1 : 0;
        // The test is written as division == 0 rather than != 0, but it still yields 1 for true
        // and 0 for false.
        result = (result + (division == 0 ? division : 1)) * 31;
        String image = this.image;
        return result + (image != null ? image.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PersonalCenterData(title=" + this.title + ", desc=" + this.desc + ", showBottomLine=" + this.showBottomLine
                + ", showBottomDivision=" + this.showBottomDivision + ", image=" + this.image + ")";
    }
}
