/*
 * Holds the thirteen fields of one reward task as final values, with getters and with equals,
 * hashCode and toString that cover every field. The constructor rejects any null string argument,
 * so every string field is non-null afterward. doubleCoinsEnable has no getter and is read through
 * its public field.
 */
package app.rewards;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RewardTask
{
    public final int taskId;

    @NotNull
    public final String title;

    @NotNull
    public final String desc;

    @NotNull
    public final String imageUrl;

    @NotNull
    public final String code;

    @NotNull
    public final String typecode;

    public final int coins;

    public final int status;

    public final int doubleCoinsEnable;

    @NotNull
    public final String buttonText;

    public final int needLogin;

    public final int intervalTime;

    @NotNull
    public final String downloadUrl;

    /**
     * The checks throw on a null string before any field is assigned; the int fields accept any
     * value unchecked.
     */
    public RewardTask(int taskId, @NotNull String title, @NotNull String desc, @NotNull String imageUrl, @NotNull String code, @NotNull String typecode, int coins, int status, int doubleCoinsEnable, @NotNull String buttonText, int needLogin, int intervalTime, @NotNull String downloadurl)
    {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(typecode, "typecode");
        Intrinsics.checkParameterIsNotNull(buttonText, "buttonText");
        // The parameter is named downloadurl but is stored in downloadUrl.
        Intrinsics.checkParameterIsNotNull(downloadurl, "downloadurl");
        this.taskId = taskId;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.code = code;
        this.typecode = typecode;
        this.coins = coins;
        this.status = status;
        this.doubleCoinsEnable = doubleCoinsEnable;
        this.buttonText = buttonText;
        this.needLogin = needLogin;
        this.intervalTime = intervalTime;
        this.downloadUrl = downloadurl;
    }

    @NotNull
    public final String getButtonText()
    {
        return this.buttonText;
    }

    @NotNull
    public final String getCode()
    {
        return this.code;
    }

    public final int getCoins()
    {
        return this.coins;
    }

    @NotNull
    public final String getDesc()
    {
        return this.desc;
    }

    @NotNull
    public final String getDownloadUrl()
    {
        return this.downloadUrl;
    }

    public final int getTaskId()
    {
        return this.taskId;
    }

    @NotNull
    public final String getImageUrl()
    {
        return this.imageUrl;
    }

    public final int getIntervalTime()
    {
        return this.intervalTime;
    }

    public final int getNeedLogin()
    {
        return this.needLogin;
    }

    public final int getStatus()
    {
        return this.status;
    }

    @NotNull
    public final String getTitle()
    {
        return this.title;
    }

    @NotNull
    public final String getTypecode()
    {
        return this.typecode;
    }

    @Override
    public boolean equals(Object object)
    {
        // The same reference is equal at once; otherwise the other object must be a RewardTask
        // whose thirteen fields all match, with strings compared by value.
        if (this != object)
        {
            if (object instanceof RewardTask)
            {
                final RewardTask obj = (RewardTask) object;
                if (this.taskId == obj.taskId && Intrinsics.areEqual(this.title, obj.title) && Intrinsics.areEqual(this.desc, obj.desc) && Intrinsics.areEqual(this.imageUrl, obj.imageUrl) && Intrinsics.areEqual(this.code, obj.code) && Intrinsics.areEqual(this.typecode, obj.typecode) && this.coins == obj.coins && this.status == obj.status && this.doubleCoinsEnable == obj.doubleCoinsEnable && Intrinsics.areEqual(this.buttonText, obj.buttonText) && this.needLogin == obj.needLogin && this.intervalTime == obj.intervalTime && Intrinsics.areEqual(this.downloadUrl, obj.downloadUrl))
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Fields are folded in declaration order, and each step multiplies by 31 with int overflow
        // wrapping silently.
        int result = taskId * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (desc != null ? desc.hashCode() : 0)) * 31;
        result = (result + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31;
        result = (result + (code != null ? code.hashCode() : 0)) * 31;
        // coins is multiplied by 31 six times before the end, so two tasks that differ only by one
        // coin have hashes 31^6 = 887503681 apart, modulo int wraparound.
        result = ((((result + (typecode != null ? typecode.hashCode() : 0)) * 31 + coins) * 31 + status) * 31 + doubleCoinsEnable) * 31;
        result = (((result + (buttonText != null ? buttonText.hashCode() : 0)) * 31 + needLogin) * 31 + intervalTime) * 31;
        // downloadUrl is added last without a multiplier, so it affects only the lowest-order
        // term.
        return result + (downloadUrl != null ? downloadUrl.hashCode() : 0);
    }

    @NotNull
    @Override
    public String toString()
    {
        // The labels start with "Task(" and spell needlogin, intervaltime and downloadurl in lower
        // case, so log searches must use these spellings rather than the field names.
        return "Task(id=" + this.taskId + ", title=" + this.title + ", desc=" + this.desc + ", imageUrl=" + this.imageUrl + ", code=" + this.code + ", typecode=" + this.typecode + ", coins=" + this.coins + ", status=" + this.status + ", doubleCoinsEnable=" + this.doubleCoinsEnable + ", buttonText=" + this.buttonText + ", needlogin=" + this.needLogin + ", intervaltime=" + this.intervalTime + ", downloadurl=" + this.downloadUrl + ")";
    }
}
