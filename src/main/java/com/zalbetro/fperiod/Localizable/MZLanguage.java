/*
 * Builds the user-facing text for period-tracking screens in the app's chosen language: cycle-day
 * labels, late and days-left messages, unit words for days and times, and month/day date strings.
 * The class holds no fields, and each text builder re-reads the language through getAppLanguage,
 * so a changed selection takes effect on the next call. That method returns the saved choice from
 * SPUtil or, if none is saved, maps the system locale tag to a supported code. The builders
 * compare that code by exact equality. Counted phrases get their unit word from daysStrForNum,
 * which applies per-language plural rules to the same number.
 */
package com.zalbetro.fperiod.Localizable;

import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.utils.LocalManageUtil;
import com.zalbetro.fperiod.Localizable.utils.SPUtil;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;

import java.util.Date;
import java.util.Locale;

/**
 * Static helpers only; callers use the class methods directly and never need an instance.
 */
public class MZLanguage {

    /**
     * Reads a string resource through the application context held by BaseApplication, so it works
     * outside any Activity.
     */
    public static String localized(int resourceId) {
        // A non-positive id is answered with an empty string rather than being passed to
        // getString.
        if (resourceId <= 0) { return ""; }
        return BaseApplication.getContext().getString(resourceId);
    }

    /**
     * Returns either a stored selection, exactly as saved, or a code derived from the system
     * locale; only the derived path is normalised.
     */
    public static String getAppLanguage() {
        String appLang = SPUtil.getInstance(BaseApplication.getContext()).getSelectLanguage();
        // No language chosen yet: derive it from the system locale, keeping the raw tag if unsupported
        if (appLang.equals("undefined")) {
            Locale locale = LocalManageUtil.getSystemLocale(BaseApplication.getContext());
            // The BCP 47 tag, for example "zh-Hant-TW" or "en-US", is what the substring tests
            // below inspect.
            String lang = locale.toLanguageTag();

            // Starts from the raw tag, so a locale that matches none of the tests is returned
            // unchanged; "en-US" matches none and comes back as "en-US", which the builders then
            // send to their final else branch.
            appLang = lang;
            // Tests use contains and run top to bottom, so the first matching substring decides
            // the code and later tests are never reached for that tag.
            if (lang.contains("ru")) {
                appLang = "ru";
            } else if (lang.contains("zh-Hans") || lang.contains("zh-CN") || lang.contains("zh-SG")) {
                appLang = "zh-Hans";
            } else if (lang.contains("zh-Hant") || lang.contains("zh-TW") || lang.contains("zh-HK") || lang.contains("zh-MO")) {
                appLang = "zh-Hant";
            } else if (lang.contains("ja")) {
                appLang = "ja";
            } else if (lang.contains("ko")) {
                appLang = "ko";
            } else if (lang.contains("de")) {
                appLang = "de";
            }else if (lang.contains("es")) {
                appLang = "es";
            }else if (lang.contains("vi")) {
                appLang = "vi";
            }else if (lang.contains("it")) {
                appLang = "it";
            }else if (lang.contains("ar")) {
                appLang = "ar";
            }else if (lang.contains("fr")) {
                appLang = "fr";
            }else if (lang.contains("nl")) {
                appLang = "nl";
            }else if (lang.contains("hi")) {
                appLang = "hi";
            }else if (lang.contains("fa")) {
                appLang = "fa";
            }else if (lang.contains("tr")) {
                appLang = "tr";
            }else if (lang.contains("pt")) {
                appLang = "pt";
            }else if (lang.contains("id")) {
                appLang = "id";
            }else if (lang.contains("pl")) {
                appLang = "pl";
            }else if (lang.contains("sv")) {
                appLang = "sv";
            }

        }
        return appLang;
    }

    /**
     * Builds the label for the num-th day of the cycle, with each language's own word order and
     * ordinal marker; num = 5 gives "Day 5" in English, "Der 5. Tag" in German, "5º dia" in
     * Portuguese and "5. gün" in Turkish.
     */
    public static String dayInCycle(Integer num) {
        String appLang = getAppLanguage();
        String title = "";
        // Only the exact code "en" reaches this branch; a raw tag like "en-US" falls through to
        // the final else, which produces the same text.
        if (appLang.equals("en")) {
            title = "Day" + " " + num;
        } else if (appLang.equals("zh-Hans")) {
            title = "第" + " " + num + " 日";
        } else if (appLang.equals("zh-Hant")) {
            title = "第" + " " + num + " 日";
        } else if (appLang.equals("ja")) {
            title = "第" + " " + num + " 日";
        } else if (appLang.equals("ko")) {
            title = num + " " + "일째";
        } else if (appLang.equals("ru")) {
            title = "День" + " " + num;
        } else if (appLang.equals("de")) {
            title = "Der" + " " + num + ". " + "Tag";
        } else if (appLang.equals("es")) {
            title = "Día" + " " + num;
        } else if (appLang.equals("vi")) {
            title = "ngày" + " " + num;
        } else if (appLang.equals("it")) {
            title = "Giorno" + " " + num;
        } else if (appLang.equals("fr")) {
            title = "le" + " " + num + " " + "jour";
        } else if (appLang.equals("nl")) {
            // Dutch writes the ordinal suffix straight after the number, so 3 becomes "3e dag".
            title = num + "e" + " " + "dag";
        } else if (appLang.equals("ar")) {
            title = "اليوم" + " " + num;
        } else if (appLang.equals("hi")) {
            title = "दिन" + " " + num;
        } else if (appLang.equals("fa")) {
            title = "روز" + " " + num;
        } else if (appLang.equals("tr")) {
            title = num + ". " + "gün";
        } else if (appLang.equals("pt")) {
            title = num + "º dia";
        } else if (appLang.equals("id")) {
            title = "Hari" + " " + num;
        } else if (appLang.equals("pl")) {
            title = "Dzień" + " " + num;
        } else if (appLang.equals("sv")) {
            title = "Dag" + " " + num;
        } else {
            title = "Day" + " " + num;
        }

        return title;
    }

    /**
     * Builds the "period is num days late" message; num is unboxed by floatValue for the plural
     * lookup, so in branches that call daysStrForNum a null num raises NullPointerException.
     */
    public static String periodComeDelay(Integer num) {

        String appLang = getAppLanguage();
        String title = "";


        // The unit word comes from daysStrForNum, which reads the language again, so both lookups
        // agree while the selection stays unchanged; 1 gives "1 day late" and 3 gives "3 days
        // late".
        if (appLang.equals("en")) {
            title = num + " " + daysStrForNum(num.floatValue()) +" "+ "late";
        } else if (appLang.equals("zh-Hans")) {
            title = "延迟" + " " + num + " " + "天";
        } else if (appLang.equals("zh-Hant")) {
            title = "延遲" + " " + num + " " + "天";
        } else if (appLang.equals("ru")) {
            // Russian and German place the unit word before the number; 22 in Russian gives "дня
            // 22 Задержки", because 22 % 10 = 2 and 22 % 100 = 22 selects the paucal form.
            title = daysStrForNum(num.floatValue()) + " " + num +" "+ "Задержки";
        } else if (appLang.equals("de")) {
            title = daysStrForNum(num.floatValue()) + " " + num + " " + "zu spät";
        } else if (appLang.equals("es")) {
            title = num + " " + daysStrForNum(num.floatValue()) +" "+ "de retraso";
        } else if (appLang.equals("vi")) {
            // Vietnamese splits the message over two lines with an embedded newline and uses a
            // fixed word for days, not daysStrForNum.
            title = "Kỳ kinh" + "\n" + "Chậm" + " " + num + " " + "ngày";
        } else if (appLang.equals("ja")) {
            title = num + " " + "日遅れ";
        } else if (appLang.equals("ko")) {
            title = num + " " + "일" +" "+ "지연";
        } else if (appLang.equals("it")) {
            title = "Ritardo di" + " " + num + " " + daysStrForNum(num.floatValue());
        } else if (appLang.equals("fr")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "de retard";
        } else if (appLang.equals("nl")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "te laat";
        } else if (appLang.equals("ar")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "في وقت متأخر";
        } else if (appLang.equals("hi")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "देर से";
        } else if (appLang.equals("fa")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "تاخیر";
        } else if (appLang.equals("tr")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "gecikti";
        } else if (appLang.equals("pt")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "atrasados";
        } else if (appLang.equals("id")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "terlambat";
        } else if (appLang.equals("pl")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "opóźnienia";
        } else if (appLang.equals("sv")) {
            title = num + " " + daysStrForNum(num.floatValue()) + " " + "sent";
        } else {
            title = num + " " + daysStrForNum(num.floatValue()) +" "+ "late";
        }

        return title;
    }

    /**
     * Returns the word for "day" or "days" that matches num; callers pass whole counts converted
     * to float, and the comparisons below unbox num, so null input throws.
     */
    public static String daysStrForNum(Float num) {

        String appLang = getAppLanguage();
        String results = "";

        if (appLang.equals("en")) {
            // For most languages only an exact 1 takes the singular, so 0, 2 and 21 all take the
            // plural.
            if (num == 1) {
                results = "day";
            } else {
                results = "days";
            }

        } else if (appLang.equals("ru")) {
            // Russian singular covers counts ending in 1 except those ending in 11: 1 and 21 give
            // "день", 11 does not.
            if (num % 10 == 1 && num % 100 != 11) {
                results = "д" + "ень";
            } else if (num % 10 >= 2 && num % 10 < 5 && (num % 100 < 12 || num % 100 > 14)) {
                results = "дня";
            } else {
                results = "дней";
            }
        } else if (appLang.equals("de")) {
            if (num == 1) {
                results = "tag";
            } else {
                results = "tage";
            }

        } else if (appLang.equals("es")) {
            if (num == 1) {
                results = "día";
            } else {
                results = "días";
            }

        } else if (appLang.equals("it")) {
            if (num == 1) {
                results = "giorno";
            } else {
                results = "giorni";
            }

        } else if (appLang.equals("fr")) {
            if (num == 1) {
                results = "jour";
            } else {
                results = "jours";
            }

        } else if (appLang.equals("nl")) {
            if (num == 1) {
                results = "dag";
            } else {
                results = "dagen";
            }

        } else if (appLang.equals("ar")) {
            // Arabic uses the plural only from 2 to 10 inclusive; 1 and anything above 10, such as
            // 11, take the singular form.
            if (num == 1) {
                results = "يوم";
            } else if (num > 1 && num <= 10) {
                results = "أيام";
            } else {
                results = "يوم";
            }

        } else if (appLang.equals("hi")) {
            // Hindi, Persian, Turkish and Indonesian use one form for every count, so num is not
            // consulted there.
            results = "दिन";
        } else if (appLang.equals("fa")) {
            results = "روز";
        } else if (appLang.equals("tr")) {
            results = "gün";
        } else if (appLang.equals("pt")) {
            if (num == 1) {
                results = "dia";
            } else {
                results = "dias";
            }

        } else if (appLang.equals("id")) {
            results = "hari";
        } else if (appLang.equals("pl")) {
            if (num == 1) {
                results = "dzień";
            } else {
                results = "dni";
            }

        } else if (appLang.equals("sv")) {
            if (num == 1) {
                results = "dag";
            } else {
                results = "dagar";
            }

        } else {
            // Languages without a branch here, such as Chinese, Japanese, Korean and Vietnamese,
            // get the string resource R.string.天s, whichever count is passed.
            return localized(R.string.天s);
        }

        return results;
    }

    /**
     * Returns the unit word for "time" or "times" matching an int count, with the same branching
     * on language code as daysStrForNum but a different set of invariant forms.
     */
    public static String timesStrForNum(int num) {

        String appLang = getAppLanguage();
        String results = "";

        if (appLang.equals("en")) {
            if (num == 1) {
                results = "time";
            } else {
                results = "times";
            }

        } else if (appLang.equals("ru")) {
            // Same Russian rule as for days: 1 and 21 give "раз" through this branch, 2 to 4 give
            // "раза", and 5 or 11 to 14 give "раз" through the final branch.
            if (num % 10 == 1 && num % 100 != 11) {
                results = "р" + "аз";
            } else if (num % 10 >= 2 && num % 10 < 5 && (num % 100 < 12 || num % 100 > 14)) {
                results = "раза";
            } else {
                results = "раз";
            }
        } else if (appLang.equals("de")) {
            // German, Italian, French and Dutch return one form for any count.
            results = "mal";

        } else if (appLang.equals("es")) {
            if (num == 1) {
                results = "vez";
            } else {
                results = "veces";
            }

        } else if (appLang.equals("it")) {
            results = "volte";
        } else if (appLang.equals("fr")) {
            results = "fois";
        } else if (appLang.equals("nl")) {
            results = "keer";
        } else if (appLang.equals("ar")) {
            // As with days, Arabic takes the plural only for 2 to 10, so 1 and 15 both give the
            // singular.
            if (num == 1) {
                results = "مرة";
            } else if (num > 1 && num <= 10) {
                results = "مرات";
            } else {
                results = "مرة";
            }
        } else if (appLang.equals("hi")) {
            results = "बार";
        } else if (appLang.equals("fa")) {
            results = "بار";
        } else if (appLang.equals("tr")) {
            // Turkish picks "kere" for counts from 3 to 30 inclusive and "kez" for all others, so
            // 2 and 31 both give "kez".
            if (num >= 3 && num <= 30) {
                results = "kere";
            } else {
                results = "kez";
            }
        } else if (appLang.equals("pt")) {
            if (num == 1) {
                results = "vez";
            } else {
                results = "vezes";
            }

        } else if (appLang.equals("zh-Hans")) {
            results = "次";
        } else if (appLang.equals("zh-Hant")) {
            results = "次";
        } else if (appLang.equals("ja")) {
            results = "回";
        } else if (appLang.equals("ko")) {
            results = "회";
        } else if (appLang.equals("vi")) {
            results = "lần";
        } else if (appLang.equals("id")) {
            results = "kali";
        } else if (appLang.equals("pl")) {
            if (num == 1) {
                results = "raz";
            } else {
                results = "razy";
            }

        } else if (appLang.equals("sv")) {
            if (num == 1) {
                results = "gång";
            } else {
                results = "gånger";
            }

        } else {
            // Unlisted codes get the English plural directly, so a count of 1 still yields
            // "times".
            return "times";
        }

        return results;
    }

    /**
     * Builds the two-line countdown to the next period; 0 selects a fixed "about to start" text,
     * and any other value shows the count with its unit word.
     */
    public static String daysLeftForPeriod(Integer num) {

        String appLang = getAppLanguage();

        String title = "";
        if (appLang.equals("en")) {
            // In English, 3 gives "Period\n3 days Left" and 1 gives "Period\n1 day Left".
            if (num == 0) {
                title = "About to come";
            } else {
                title = "Period\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "Left";
            }

        } else if (appLang.equals("zh-Hans")) {
            if (num == 0) {
                title = "该来了";
            } else {
                title = "经期\n" + num + " " + "天" + "之后";
            }

        } else if (appLang.equals("zh-Hant")) {
            if (num == 0) {
                title = "該來了";
            } else {
                title = "生理期\n" + num + " " + "天之後";
            }

        } else if (appLang.equals("ja")) {
            if (num == 0) {
                title = "該來了";
            } else {
                title = "生理期\n" + "残り" + " " + num + " " + "日";
            }

        } else if (appLang.equals("ko")) {
            if (num == 0) {
                title = "생리\n곧 시작";
            } else {
                title = "생리\n" + num + " " + "일" + " " + "남음";
            }

        } else if (appLang.equals("ru")) {
            if (num == 0) {
                title = "Скоро начнётся Ваш цикл";
            } else {
                title = "Менструация\n" + num + " " + "Осталось" + daysStrForNum(num.floatValue());
            }

        } else if (appLang.equals("de")) {
            if (num == 0) {
                title = "Kommt bald";
            } else {
                title = "Periode\n" + num + " " + "Noch" + daysStrForNum(num.floatValue());
            }

        } else if (appLang.equals("es")) {
            // Spanish also tests num == 1 to switch between the verbs "falta" and "faltan", on top
            // of the plural chosen by daysStrForNum.
            if (num == 0) {
                title = "A punto de comenzar el período";
            } else if (num == 1) {
                title = "Período\n falta" + " " + num + daysStrForNum(num.floatValue());
            } else {
                title = "Periode\n faltan" + " " + num + daysStrForNum(num.floatValue());
            }

        } else if (appLang.equals("vi")) {
            if (num == 0) {
                title = "Chuẩn bị bắt đầu";
            } else {
                title = "Kỳ kinh" + "\n" + "Còn" + " " + num + " " + "ngày";
            }

        } else if (appLang.equals("it")) {
            if (num == 0) {
                title = "Possibile data di\ninizio menstruazioni";
            } else {
                title = "Mestruazioni tra\n" + num + " " + daysStrForNum(num.floatValue());
            }

        } else if (appLang.equals("fr")) {
            if (num == 0) {
                title = "va commencer";
            } else {
                title = "règles\n" + num + " " + daysStrForNum(num.floatValue()) + " restants";
            }

        } else if (appLang.equals("nl")) {
            if (num == 0) {
                title = "Gaat bijna beginnen";
            } else {
                title = "Menstruatie\nNog" + " " + num + " " + daysStrForNum(num.floatValue());
            }

        } else if (appLang.equals("ar")) {
            if (num == 0) {
                title = "على وشك أن تبدأ";
            } else {
                title = "الحيض\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "متبقية";
            }

        } else if (appLang.equals("hi")) {
            if (num == 0) {
                title = "शुरू होने वाला है";
            } else {
                title = "माहवारी\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "बचे हैं";
            }

        } else if (appLang.equals("fa")) {
            if (num == 0) {
                title = "در حال آمدن است";
            } else {
                title = "قاعدگی\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "مانده";
            }

        } else if (appLang.equals("tr")) {
            if (num == 0) {
                title = "Regl dönemi başlayacak";
            } else {
                title = "Regl dönemi\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "kaldı";
            }

        } else if (appLang.equals("pt")) {
            if (num == 0) {
                title = "Prestes a começar";
            } else {
                title = "Periodo\n" + "Faltam" + " " + num + " " + daysStrForNum(num.floatValue());
            }

        } else if (appLang.equals("id")) {
            if (num == 0) {
                title = "Segera mulai";
            } else {
                title = "Haid\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "tersisa";
            }

        } else if (appLang.equals("pl")) {
            if (num == 0) {
                title = "Rozpocznie się niedługo";
            } else {
                title = "Okres\n" + "pozostało" + " " + num + " " + daysStrForNum(num.floatValue());
            }

        } else if (appLang.equals("sv")) {
            if (num == 0) {
                title = "Börja snart";
            } else {
                title = "Menstruation\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "Kvar";
            }

        } else {
            if (num == 0) {
                title = "About to come";
            } else {
                title = "Period\n" + num + " " + daysStrForNum(num.floatValue()) + " " + "Left";
            }

        }

        return title;
    }

    /**
     * Shortcut for the variant that includes the weekday.
     */
    public static String transformTime(Date time) {
        return transformTime(time, true);
    }

    /**
     * Picks the month-day pattern with or without the weekday from string resources, so the
     * pattern follows the locale those resources resolve to, then formats time with
     * MZDateUtils.dateToStr.
     */
    public static String transformTime(Date time, boolean isContainWeek) {
        getAppLanguage();

        String str = "";
        if (isContainWeek) {
            String format = BaseApplication.getContext().getString(R.string.format_month_day_week);
            str = MZDateUtils.dateToStr(time, format);
        } else {
            String format = BaseApplication.getContext().getString(R.string.format_month_day);
            str = MZDateUtils.dateToStr(time, format);
        }
        return str;
    }

    /**
     * Formats only the month of time, using the pattern held in the format_month string resource.
     */
    public static String transformMonth(Date time) {
        getAppLanguage();
        String str = "";

        String format = BaseApplication.getContext().getString(R.string.format_month);
        str = MZDateUtils.dateToStr(time, format);

        return str;
    }
}
