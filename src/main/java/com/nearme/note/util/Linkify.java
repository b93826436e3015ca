/*
 * Turns URLs, email addresses and phone numbers in a Spannable into URLSpans. addLinks clears
 * existing URLSpans and collects candidate entries from the web pattern, the platform email
 * pattern and the phone number library. It prunes overlapping entries, then applies one span per
 * survivor. Each Entry carries the link text in text, its start offset in priority and its end
 * offset in order.
 */
package com.nearme.note.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import com.android.i18n.phonenumbers.PhoneNumberMatch;
import com.android.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Linkify
{
    /**
     * Three alternatives: a scheme-prefixed host with optional port and path, a www-prefixed host,
     * or a bare name ending in one of the listed suffixes.
     */
    public static final Pattern WEB_URL = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|[a-zA-Z0-9-]+?\\.(com|net|cn|me|tw|fr|org)");
    private static final CharSequenceFilter sUrlMatchFilter = new AcceptAllFilter();
    private static final int PHONE_NUM_LEN = 6;

    /**
     * Existing URLSpans are removed even when flag is false, so passing false strips all links.
     * Returns true only if at least one entry survives pruning.
     */
    public static final boolean addLinks(Spannable spannable, boolean flag)
    {
        URLSpan aurlspan[] = (URLSpan[])spannable.getSpans(0, spannable.length(), URLSpan.class);
        int i = aurlspan.length;
        for (int j = i - 1; j >= 0; j--)
        {
            spannable.removeSpan(aurlspan[j]);
        }

        if (!flag)
        {
            return false;
        } else
        {
            ArrayList<Entry> arraylist = new ArrayList<>();
            gatherLinks(arraylist, spannable, WEB_URL, new String[] {
                    "http://", "https://", "rtsp://"
            }, sUrlMatchFilter, null);
            gatherLinks(arraylist, spannable, Patterns.EMAIL_ADDRESS, new String[] {
                "mailto:"
            }, null, null);
            gatherTelLinks(arraylist, spannable);
            pruneOverlaps(arraylist);
            if (arraylist.size() == 0)
            {
                return false;
            }
            Entry entry;
            for (Iterator<Entry> iterator = arraylist.iterator(); iterator.hasNext(); applyLink(entry.text, entry.priority, entry.order, spannable))
            {
                entry = iterator.next();
            }

            return true;
        }
    }

    /**
     * Here i is the start offset and j the end offset. A negative bound, empty text or null
     * spannable is logged and skipped.
     */
    private static final void applyLink(String s, int i, int j, Spannable spannable)
    {
        if (TextUtils.isEmpty(s) || i < 0 || j < 0 || spannable == null)
        {
            Log.e("applyLink input param error !");
            return;
        } else
        {
            URLSpan urlspan = new URLSpan(s);
            spannable.setSpan(urlspan, i, j, 33);
            return;
        }
    }

    private static final void gatherLinks(ArrayList<Entry> arraylist, Spannable spannable, Pattern pattern, String as[], CharSequenceFilter charsequencefilter,
                                          MatcherReplacer matcherreplacer)
    {
        Matcher matcher = pattern.matcher(spannable);
        do
        {
            if (!matcher.find())
            {
                break;
            }
            int i = matcher.start();
            int j = matcher.end();
            // A null filter accepts every match.
            if (charsequencefilter == null || charsequencefilter.accept(spannable, i, j))
            {
                Entry entry = new Entry();
                entry.text = makeUrl(matcher.group(0), as, matcher, matcherreplacer);
                entry.priority = i;
                entry.order = j;
                arraylist.add(entry);
            }
        } while (true);
    }

    private static final String makeUrl(String s, String as[], Matcher matcher, MatcherReplacer matcherreplacer)
    {
        boolean flag = false;
        String s1;
        if (matcherreplacer != null)
        {
            s1 = matcherreplacer.replaceMatch(matcher, s);
        } else
        {
            s1 = s;
        }
        int i = 0;
        do
        {
            if (i >= as.length)
            {
                break;
            }
            if (s1.regionMatches(true, 0, as[i], 0, as[i].length()))
            {
                flag = true;
                if (!s1.regionMatches(false, 0, as[i], 0, as[i].length()))
                {
                    s1 = (new StringBuilder()).append(as[i]).append(s1.substring(as[i].length())).toString();
                }
                break;
            }
            i++;
        } while (true);
        if (!flag)
        {
            s1 = (new StringBuilder()).append(as[0]).append(s1).toString();
        }
        return s1;
    }

    private static final void gatherTelLinks(ArrayList<Entry> arraylist, Spannable spannable)
    {
        String text = spannable.toString();
        PhoneNumberUtil phonenumberutil = PhoneNumberUtil.getInstance();
        // Searches with the default locale's country as the region, possible-number leniency and
        // Long.MAX_VALUE as the attempt limit.
        Iterable iterable = phonenumberutil.findNumbers(text, Locale.getDefault().getCountry(), PhoneNumberUtil.Leniency.POSSIBLE, 0x7fffffffffffffffL);
        for (Iterator iterator = iterable.iterator(); iterator.hasNext();)
        {
            PhoneNumberMatch phonenumbermatch = (PhoneNumberMatch)iterator.next();
            String s = phonenumbermatch.rawString();
            String as1[] = s.split(" ");
            String as2[] = s.split("-");
            String s1 = normalizeNumber(s);

            // A match passes only if its normalized form has more than 6 characters and its first
            // space-separated and first hyphen-separated pieces are each longer than one
            // character. Example: 1 234 5678 is dropped because its first piece is 1, while
            // 0755-8888999 passes.
            if (s1.length() > 6 && (as1 == null || as1.length < 1 || as1[0].length() > 1) && (as2 == null || as2.length < 1 || as2[0].length() > 1))
            {
                Entry entry = new Entry();
                entry.text = (new StringBuilder()).append("tel:").append(s1).toString();
                entry.priority = phonenumbermatch.start();
                entry.order = phonenumbermatch.end();
                arraylist.add(entry);
            }
        }

    }

    /**
     * From API 21 the platform normalizer is used. Older versions keep decimal digits plus a
     * leading +, drop other symbols, and on the first letter restart on the keypad-converted
     * string. Example: (555) 123-4567 becomes 5551234567.
     */
    @SuppressLint("NewApi")
    private static String normalizeNumber(String phoneNumber)
    {
        if (Build.VERSION.SDK_INT > 20)
        {
            return PhoneNumberUtils.normalizeNumber(phoneNumber);
        } else
        {
            if (TextUtils.isEmpty(phoneNumber))
                return "";
            StringBuilder sb = new StringBuilder();
            int len = phoneNumber.length();
            for (int i = 0; i < len; i++)
            {
                char c = phoneNumber.charAt(i);
                // Character.digit() supports ASCII and Unicode digits (fullwidth, Arabic-Indic, etc.)
                int digit = Character.digit(c, 10);
                if (digit != -1)
                {
                    sb.append(digit);
                } else if (sb.length() == 0 && c == '+')
                {
                    sb.append(c);
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
                {
                    return normalizeNumber(PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber));
                }
            }
            return sb.toString();
        }
    }

    /**
     * After sorting with EntryComparator, each adjacent pair is compared. When the first starts no
     * later than the second and ends after the second starts, the second is removed if it lies
     * inside the first or is shorter. The first is removed if it is shorter, and equal-length
     * overlaps keep both. Example: [0,10) and [5,8) drops [5,8); [0,6) and [4,14) drops [0,6).
     */
    private static final void pruneOverlaps(ArrayList<Entry> arraylist)
    {
        Collections.sort(arraylist, new EntryComparator());
        int i = arraylist.size();
        int j = 0;
        do
        {
            if (j >= i - 1)
            {
                return;
            }
            Entry entry = arraylist.get(j);
            Entry entry1 = arraylist.get(j + 1);
            int k = -1;
            if (entry.priority <= entry1.priority && entry.order > entry1.priority)
            {
                if (entry1.order <= entry.order)
                {
                    k = j + 1;
                } else
                if (entry.order - entry.priority > entry1.order - entry1.priority)
                {
                    k = j + 1;
                } else
                if (entry.order - entry.priority < entry1.order - entry1.priority)
                {
                    k = j;
                }
            }
            if (k != -1)
            {
                // Re-check the same position against its new neighbour
                arraylist.remove(k);
                // The bound shrinks with the list, so the loop still stops before the last index.
                i--;
                continue;
            }
            j++;
        } while (true);
    }

    /**
     * Returns the text from code point start to the end of s. It returns null when s is null or
     * empty or end is not greater than start, and an empty string when start is beyond the code
     * point count. Surrogate pairs such as emoji count as one code point.
     */
    public static String subEmojiCHString(String s, int start, int end)
    {
        String s1 = null;
        if (s != null)
        {
            if (s.length() <= 0 || end <= start)
            {
                return s1;
            } else
            {
                String s2 = "";
                int i = 0;
                try
                {
                    i = s.codePointCount(0, s.length());
                    s1 = s.substring(s.offsetByCodePoints(0, start), s.offsetByCodePoints(0, i));
                    return s1;
                }
                catch (IndexOutOfBoundsException e1)
                {
                    return s2;
                }
            }
        }
        return s1;
    }
}
