/*
 * Static string helpers: hex and byte conversion, splitting and replacing, HTML escaping, charset
 * reinterpretation, masking of phone and card numbers, price and date formatting, query-string
 * parsing and simple format checks. The methods share no mutable state. Several of them build
 * their null or blank checks on isNull and isEmpty, and each date helper makes its own
 * SimpleDateFormat on every call.
 */
package com.ixdatix.android.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static String PASSWD_BASE = "*abcdefghijklmnopqrstuvwxyz0123456789@";

    /**
     * 将字节数组转换为字符串 若字节数组为空，则返回null。若字段一不为空，则会返回长度为字段一长度2倍的字符串
     *
     * @param byteArray
     *            字节数组
     * @return 由字节数组转换成字符串
     */
    public static String toHexString(byte[] byteArray) {
        String rtn = null;
        if (byteArray == null) {
            return rtn;
        }
        StringBuilder md5str = new StringBuilder();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (byte b : byteArray) {
            digital = b;
            // OR-ing with 0xFFFFFF00 always yields the eight hex digits "ffffffXX", so
            // substring(6) keeps exactly two digits, leading zero included: byte 0x0A gives
            // "ffffff0a", then "0a", and byte -1 gives "ff".
            String temp = Integer.toHexString((digital & 0xFF) | 0xFFFFFF00)
                    .substring(6);
            md5str.append(temp);
        }
        rtn = md5str.toString();
        return rtn;
    }

    /**
     * Null, empty and Character.isWhitespace-only strings are blank; isEmpty and isNull use trim()
     * instead, which strips every char up to U+0020, so the two can disagree on unusual
     * characters.
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0)
            return true;
        else {
            int strLen = str.length();
            for (int i = 0; i < strLen; i++) {
                if (Character.isWhitespace(str.charAt(i)) == false)
                    return false;
            }
            return true;
        }
    }

    /**
     * 将十六进制串转换为字节串 若十六进制串为偶数，且不为空，则将十六进制串的字符的个数减半,得到字节串的个数
     * 若十六进制串为奇数或者为空，则返回空
     *
     * @param hexString
     *            十六进制串
     * @return 由十六进制串转化成的字节串
     */
    public static byte[] toByteArray(String hexString) {
        byte[] result = null;
        // Null or odd length gives null, but "" passes the even test and yields an empty array.
        // Each pass parses one pair and the extra i++ skips its second char, so "0aff" becomes
        // {10, -1}. A non-hex pair makes parseInt throw NumberFormatException.
        if (hexString != null && hexString.length() % 2 == 0) {
            result = new byte[hexString.length() / 2];
            String sd;
            for (int i = 0; i < hexString.length(); i++) {
                sd = hexString.substring(i, i + 2);
                result[i / 2] = (byte) Integer.parseInt(sd, 16);
                i++;
            }
        }
        return result;
    }

    /**
     * 分割字符串，将str按tag分割成字符串数组。
     *
     * @param value
     *            输入的参数
     * @param separator
     *            分隔符
     * @return 分割后的字符串数组
     */
    public static String[] splitString(String value, String separator) {

        String[] ss;
        ArrayList<String> rtn = new ArrayList<String>();
        int pos = 0;
        // separator is read before value is checked, so a null separator throws even when value is
        // empty.
        int tagLen = separator.length();
        int hit = 0;
        Vector<Integer> vpos = new Vector<Integer>();

        // Null or empty input yields a one-element array holding "", never an empty array.
        if (value == null || value.equals("")) {
            rtn.add("");
            ss = rtn.toArray(new String[0]);
            return ss;
        }

        // Collects every separator start, resuming each search past the previous match so matches
        // never overlap; value.length() is then added as the final boundary.
        if (value.indexOf(separator) >= 0) {
            while (true) {
                if (hit == 0) {
                    pos = value.indexOf(separator, 0);
                } else {
                    pos = value.indexOf(separator, (pos + tagLen));
                }
                hit++;
                if ((pos >= 0)) {
                    vpos.add(new Integer(pos));
                } else {
                    break;
                }
            }
            vpos.add(new Integer(value.length()));
            int beginPos = 0;
            int currentPos = 0;
            String temp;
            // Each segment runs from just after the previous separator to the next boundary, the
            // first from index 0. Empty segments are kept, trailing ones too: "a,,b" gives [a, "",
            // b], ",a" gives ["", a] and "a," gives [a, ""].
            for (int i = 0; i < vpos.size(); i++) {
                currentPos = vpos.get(i);
                int te = currentPos - beginPos;
                if (te == 0) {
                    temp = "";
                } else if (i == 0) {
                    temp = value.substring(beginPos, currentPos);
                } else {
                    temp = value.substring(beginPos + tagLen, currentPos);
                }
                rtn.add(temp);
                beginPos = currentPos;
            }

        } else {
            // With no separator present the whole value is the only element.
            rtn.add(value);
        }
        ss = rtn.toArray(new String[0]);
        return ss;
    }

    /**
     * 分割字符串，将str按tag分割成字符串数组。
     *
     * @param value
     *            输入的参数
     * @param separator
     *            分隔符
     * @return 分割后的字符串数组
     */
    public static ArrayList<String> divideString(String value, String separator) {

        // Same algorithm and results as splitString, returned as a list instead of an array.
        ArrayList<String> rtn = new ArrayList<String>();
        int pos = 0;
        int tagLen = separator.length();
        int hit = 0;
        Vector<Integer> vpos = new Vector<Integer>();

        if (value == null || value.equals("")) {
            rtn.add("");
        } else {
            if (value.indexOf(separator) >= 0) {
                while (true) {
                    if (hit == 0) {
                        pos = value.indexOf(separator, 0);
                    } else {
                        pos = value.indexOf(separator, (pos + tagLen));
                    }
                    hit++;
                    if ((pos >= 0)) {
                        vpos.add(new Integer(pos));
                    } else {
                        break;
                    }
                }
                vpos.add(new Integer(value.length()));
                int beginPos = 0;
                int currentPos = 0;
                String temp;
                for (int i = 0; i < vpos.size(); i++) {
                    currentPos = vpos.get(i);
                    int te = currentPos - beginPos;
                    if (te == 0) {
                        temp = "";
                    } else if (i == 0) {
                        temp = value.substring(beginPos, currentPos);
                    } else {
                        temp = value.substring(beginPos + tagLen, currentPos);
                    }
                    rtn.add(temp);
                    beginPos = currentPos;
                }
            } else {
                rtn.add(value);
            }
        }
        return rtn;
    }

    /**
     * 替换字符串中的指定字符串
     *
     * @param value
     *            原始字符串
     * @param oldString
     *            字符串中要替换的字符串
     * @param newString
     *            将旧的字符串替换成新字符串newString
     * @return 修改后的字符串
     */
    public static String replaceString(String value, String oldString, String newString) {

        // Any null argument gives null; an empty value is returned unchanged.
        if (value == null || newString == null || oldString == null)
            return null;

        StringBuffer sbf = new StringBuffer();
        sbf.append(value);
        int len = newString.length();
        int l = oldString.length();
        // Starting pos at -len makes the first search begin at 0. Each later search resumes at pos
        // + len, just past the inserted text, so a newString containing oldString is not replaced
        // again: "a" to "aa" in "aa" gives "aaaa".
        int pos = 0 - len;

        if (value.equals(""))
            return value;
        while (true) {
            String temp = sbf.toString();
            pos = temp.indexOf(oldString, (pos + len));
            if (pos >= 0) {
                sbf.replace(pos, pos + l, newString);
            } else {
                break;
            }
        }
        return new String(sbf);
    }

    /**
     * 当原值为空时，转化为空字符
     *
     * @param src
     *            原字符串
     * @return 处理后的字符串
     */
    public static String null2EmptyString(String src) {

        // Null and empty become ""; anything else is trimmed, so "  " also ends as "".
        if (TextUtils.isEmpty(src)) {
            src = "";
        }
        return src.trim();
    }

    /**
     *
     * @param src
     *            原字符串
     * @return 处理后的字符串
     */
    public static String null2NullString(String src) {

        // Null becomes the literal text "null" before trimming, unlike null2EmptyString.
        if(src == null){
            src = "null";
        }
        return src.trim();
    }

    /**
     * 实现对特殊字符的HTML代码转义
     *
     * @param s
     *            要转义的字符串参数
     * @return 转义后的字符串
     */
    public static String HTMLCharFilter(String s) {
        // Null input gives "" rather than null.
        if (s != null) {
            // '&' is escaped first so the '&' in the entities added later is not escaped again.
            // The search restarts after each replaced '&' because "&#38;" itself contains '&'. The
            // later loops can rescan from 0 because their entities hold none of the chars they
            // replace.
            int oldC = -1;
            String html = s;
            int c;
            while ((c = html.substring(oldC + 1).indexOf('&')) != -1) {
                c += oldC + 1;
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&#38;"));
                oldC = c;
            }
            while ((c = html.indexOf('\\')) != -1) {
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&#92;"));
            }
            while ((c = html.indexOf('\'')) != -1) {
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&#39;"));
            }
            while ((c = html.indexOf('\"')) != -1) {
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&#34;"));
            }
            while ((c = html.indexOf('<')) != -1) {
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&#60;"));
            }
            while ((c = html.indexOf('>')) != -1) {
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&#62;"));
            }
            while ((c = html.indexOf(' ')) != -1) {
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&#32;"));
            }
            return html;
        } else {
            return "";
        }
    }

    /**
     * 判断字符串是否为空
     *
     * @param value
     *            字符串信息
     * @return 为空返回true
     */
    public static boolean isEmpty(String value) {

        // Whitespace-only strings count as empty because of trim(); the result matches isNull.
        return (value == null) || (value.trim().length() <= 0);
    }

    /**
     * 对输入数字格式化, 长度不足时在左侧补前缀字符; 如输入长度大于格式化后字符串长度, 则抛出IllegalArgumentException.
     *
     * @param prefix
     *            前缀字符
     * @param value
     *            输入数字
     * @param dstLength
     *            格式化后字符串长度
     * @return 格式化后字符串
     */
    public static String formatStringLength(char prefix, int value,
                                            int dstLength) {
        // Example: prefix '0', value 7 and dstLength 3 give "007"; value 1234 with dstLength 3
        // throws.
        String valueStr = String.valueOf(value);
        // 获取输入字符串的长度
        int length = valueStr.length();
        // 如果输入字符串的长度小于格式化后字符串的长度
        if (length < dstLength) {
            // 取到格式化后字符串的前缀串
            String prefixStr = repeatString(String.valueOf(prefix), dstLength
                    - length);
            // 取得格式化后字符串
            valueStr = prefixStr + value;
        }
        // 如果输入字符串的长度等于格式化后字符串的长度
        else if (length == dstLength) {
            // do nothing
        } else {
            throw new IllegalArgumentException(
                    "\"value\"'s length is greater than dstLength!");
        }
        return valueStr;
    }

    /**
     * 生成value的repeat份拷贝组成的字符.
     *
     * @param value
     *            原字符串
     * @param count
     *            拷贝份数
     * @return 生成的新的字符串
     */
    public static String repeatString(String value, int count) {
        StringBuilder result = new StringBuilder();
        // A count of zero or less appends nothing and returns "".
        for (int i = 0; i <= count - 1; i++) {
            result.append(value);
        }
        return result.toString();
    }

    /**
     * 将信息从ISO8859转换到GB2312
     *
     * @param source
     *            字符串信息
     * @return 操作完成后的字符串
     */
    public static String toGB2312(String source) {

        String retValue = "";

        // Null or whitespace-only input returns "" rather than the input; the same holds for
        // toISO8859 and toUTF8.
        if (null == source || 0 == source.trim().length()) {
            return retValue;
        }

        try {
            // Each char is taken back as its ISO-8859-1 byte and the bytes are decoded as GB2312,
            // undoing text that was decoded with the wrong charset; if a charset is unsupported
            // the input comes back unchanged.
            retValue = new String(source.getBytes("iso8859-1"), "GB2312");
        } catch (UnsupportedEncodingException e) {
            // 转换不支持
            LogUtil.e("ToolUtils", "toGB2312() UnsupportedEncodingException", e.toString());
            retValue = source;
        }
        return retValue;
    }

    /**
     * 将信息从GB2312转换到ISO8859
     *
     * @param source
     *            字符串信息
     * @return 操作完成后的字符串
     */
    public static String toISO8859(String source) {

        String retValue = "";

        if (null == source || 0 == source.trim().length()) {
            return retValue;
        }

        try {
            // Reverse direction: the text is encoded as GB2312 and each byte is read back as one
            // ISO-8859-1 char.
            retValue = new String(source.getBytes("GB2312"), "iso8859-1");
        } catch (UnsupportedEncodingException e) {
            // 转换不支持
            LogUtil.e("StringUtils", "UnsupportedEncodingException Error", e.toString());
            retValue = source;
        }
        return retValue;
    }

    /**
     * 将信息从ISO8859转换到UTF8
     *
     * @param source
     *            字符串信息
     * @return 操作完成后的字符串
     */
    public static String toUTF8(String source) {

        String retValue = "";

        if (null == source || 0 == source.trim().length()) {
            return retValue;
        }

        try {
            // Same reinterpretation as toGB2312, but the Latin-1 bytes are decoded as UTF-8.
            retValue = new String(source.getBytes("iso8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 转换不支持
            LogUtil.e("StringUtils", "toUTF8() UnsupportedEncodingException Error", e.toString());
            retValue = source;
        }
        return retValue;
    }

    /**
     * 格式化手机号，将中间五位变成*****
     *
     * @param mobile
     *            手机号
     * @return
     */
    public static String formatMobile(String mobile) {
        String tel = mobile;
        // Only 11-character input is masked; anything else, null included, is returned as it is.
        // "13812345678" gives "138*****678", hiding positions 3 to 7.
        if (tel == null || tel.length() != 11)
            return tel;
        tel = tel.substring(0, 3) + "*****" + tel.substring(8);
        return tel;
    }

    /**
     * 将字符串中&字符转变为&amp;
     *
     * @param s
     *            字符串信息
     * @return 操作完成后的字符串
     */
    public static String formatHtmlUrl(String s) {

        if (s != null) {
            int oldC = -1;
            String html = s;
            int c;
            // The scan resumes after each replaced '&' because "&amp;" itself contains '&'.
            while ((c = html.substring(oldC + 1).indexOf('&')) != -1) {
                c += oldC + 1;
                html = new String(new StringBuffer(html).replace(c, c + 1,
                        "&amp;"));
                oldC = c;
            }
            return html;
        } else {
            return "";
        }
    }

    /**
     * 在指定位数范围内生成随机数
     *
     * @param length
     *            长度，如果length为4，则生成的随机数一定在1000和10000之间
     * @return 指定长度随机数
     */
    public static int buildRandom(int length) { // 长度超过9时会溢出
        int num = 1;
        double random = Math.random();
        // Lifting values below 0.1 keeps random in [0.1, 1), so the result has exactly length
        // digits: length 4 with random 0.05 gives 0.15 × 10000 = 1500.
        if (random < 0.1) {
            random += 0.1;
        }
        for (int i = 0; i < length; i++) {
            num = num * 10;
        }
        return (int) (random * num);
    }

    /**
     * 获取以yyyyMMdd格式的日期字符串
     *
     * @return 日期字符串
     */
    public static String getDateString() {
        // A new formatter per call means no SimpleDateFormat instance is shared between callers or
        // threads.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");
        Date dt = new Date();
        String strDate = simpledateformat.format(dt);
        return strDate;
    }

    /**
     * 获取以yyyyMMddhh格式的日期字符串（12小时格式）
     *
     * @return 日期字符串
     */
    public static String getHourString() {
        // hh gives 01 to 12 with no AM/PM marker, so 1 a.m. and 1 p.m. produce the same string.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddhh");
        Date dt = new Date();
        String strDate = simpledateformat.format(dt);
        return strDate;
    }

    /**
     * 获取价格，如果后面两位数为00，则忽略，如果后面一位是0，则去掉，单位是元
     *
     * @param price
     *            价格单位为分，比如140，则表示1.4元
     * @return 价格27.8
     */
    public static String getPriceIgnoreZero(int price, String unit) {
        // The price is in cents: 140 formats as "1.40" and drops one zero to "1.4"; 2700 formats
        // as "27.00" and loses its last three chars to "27"; 105 stays "1.05". The "00" test must
        // come first so the decimal point goes with both zeros.
        String priceString = String.format("%2.2f", price / 100.0);
        String newPriceStr = priceString;
        if (priceString.endsWith("00")) {
            newPriceStr = priceString
                    .substring(0, priceString.length() - 3);
        } else if (priceString.endsWith("0")) {
            newPriceStr = priceString.substring(0,
                    priceString.length() - 1);
        }
        // A non-empty unit is appended after one space.
        if (!TextUtils.isEmpty(unit)) {
            newPriceStr = newPriceStr + " " + unit;
        }
        return newPriceStr;
    }

    /**
     * 获取数字字符串，如果后面有0，则忽略为0的，直到不为0为止
     *
     * @parm  numberString，比如107.
     *
     * @return 数字字符串：107
     */
    public static String getStringIgnoreZero(String numberString) {
        String newNum = numberString;
        // Only strings containing '.' are trimmed, so "100" keeps its zeros. "1.500" becomes
        // "1.5", and "107." or "3.00" also lose the point, giving "107" and "3".
        if(!TextUtils.isEmpty(newNum)&&(newNum.indexOf(".") != -1)){
            while(newNum.endsWith("0")){
                newNum = newNum.substring(0,newNum.length() - 1);
            }
            if(newNum.endsWith(".")){
                newNum = newNum.substring(0,newNum.length() - 1);
            }
        }
        return newNum;
    }

    /**
     * 获取以yyyy-MM-dd HH:mm:ss格式的日期字符串（24小时格式）
     *
     * @return 日期字符串
     */
    public static String getDateTimeString() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        String strDate = simpledateformat.format(dt);
        return strDate;
    }

    /**
     * 返回从当前时间到dateString的秒数，如果小于0，则认为其是未来时间
     *
     * @return 秒数，解析失败时返回-1
     */
    public static long getUseSeconds(String dateString) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l;
        // Positive when dateString lies in the past. Integer division truncates toward zero, so
        // 1500 ms counts as 1 second, and any parse failure is caught and returns -1.
        try {
            Date d1 = new Date();
            Date d2 = df.parse(dateString);
            //将毫秒换成秒
            l = (d1.getTime() - d2.getTime()) / 1000;
        } catch (Exception e) {
            LogUtil.e("StringUtils", "getUseSeconds() Exception", e.toString());
            return -1;
        }
        return l;
    }

    /**
     * 获取以yyyy-MM-dd HH:mm:ss SSS格式的完全时间（24小时格式）
     *
     * @return 日期字符串
     */
    public static String getWholeDateTimeString(Date date) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss SSS");
        // The SSS field adds milliseconds, e.g. "... 12:00:00 045".
        String strDate = simpledateformat.format(date);
        return strDate;
    }

    /**
     * 获得橘黄色字体的字符串
     *
     * @param string
     * @return
     */
    public static String getOrangeFontString(String string) {
        // The string is concatenated as it is; a null argument becomes the text "null".
        return "<Font color=\"#ff6600\">" + string + "</Font>";
    }

    /**
     * 获得卡号后四位
     *
     * @param cardNO
     * @return
     */
    public static String getLastCardNO(String cardNO) {
        String lastNO = cardNO;
        // Strings of four or fewer characters come back whole; a null cardNO throws at length().
        if (cardNO.length() > 4) {
            lastNO = cardNO.substring(cardNO.length() - 4);
        }
        return lastNO;
    }

    /**
     * 获得utf8编码的字节数组
     *
     * @param gbkStr
     *            原字符串
     * @return
     */
    public static byte[] getUTF8toGBKString(String gbkStr) {
        // Encodes as UTF-8 by hand, whatever the name says. The buffer is sized for the three-byte
        // worst case per char and trimmed to the k bytes written at the end.
        int n = gbkStr.length();
        byte[] utfBytes = new byte[3 * n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            // Each UTF-16 char is encoded alone by its numeric value.
            int m = gbkStr.charAt(i);
            if (m < 128 && m >= 0) {
                utfBytes[k++] = (byte) m;
                continue;
            }
            // U+0080 to U+07FF take two bytes, e.g. 'é' (U+00E9) gives C3 A9.
            if (m < 0x800) {
                utfBytes[k++] = (byte) (0xc0 | (m >> 6));
                utfBytes[k++] = (byte) (0x80 | (m & 0x3f));
                continue;
            }
            // U+0800 and above take three bytes: '中' (U+4E2D) gives E4 B8 AD.
            utfBytes[k++] = (byte) (0xe0 | (m >> 12));
            utfBytes[k++] = (byte) (0x80 | ((m >> 6) & 0x3f));
            utfBytes[k++] = (byte) (0x80 | (m & 0x3f));
        }
        // The buffer is shorter only when some char took fewer than three bytes, so the returned
        // length always equals the bytes written.
        if (k < utfBytes.length) {
            byte[] tmp = new byte[k];
            System.arraycopy(utfBytes, 0, tmp, 0, k);
            return tmp;
        }
        return utfBytes;
    }

    /**
     * 对参数进行解析
     *
     * @param req
     * @return
     */
    public static HashMap<String, String> parseGetRequestData(String req) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        if (isEmpty(req)) {
            return parameters;
        }
        // Each piece is split at its first '=', so "a=1&b=x=y" gives a→"1" and b→"x=y". Blank
        // pieces and pieces without '=' are skipped, values are not URL-decoded, and a repeated
        // key keeps its last value.
        String[] requests = req.split("&");
        if (requests == null || requests.length == 0) {
            return parameters;
        }
        for (String request : requests) {
            if (isEmpty(request)) {
                continue;
            }
            int i = request.indexOf("=");
            if (i == -1) {
                continue;
            }
            String key = request.substring(0, i);
            String value = request.substring(i + 1);

            parameters.put(key, value);
        }
        return parameters;
    }

    /**
     * 获得拼接的字符串, 可以带有占位符, 如 "aa%1$sbb",传入参数为:c:aa_c_bb,c:11:aa_c_b_11_bb 自己只实现了 1$s- 9$s
     *
     * @param string
     * @param obj
     * @return
     */
    public static String getString(String string, Object... obj) {
        // Placeholders are filled in index order from 1, replacing only the first occurrence of
        // each. The loop stops after obj.length arguments or once no single-digit %N$s remains:
        // "aa%1$sbb" with "c" gives "aacbb". A null argument or null string throws inside the try
        // and the result becomes "".
        try {
            if (obj != null && obj.length > 0) {
                String placeholder = "";
                Object item = null;
                /** 最大循环的次数 */
                int maxLength = obj.length;
                /** 用于记录使用占位符的次数 */
                int i = 1;
                /** 判断是否有占位符 */
                while (string.matches("(\n|.)*%\\d\\$s(\n|.)*")
                        && i <= maxLength) {
                    // The '$' is escaped because replaceFirst reads the placeholder as a regex.
                    placeholder = "%" + i + "\\$s";
                    item = obj[i - 1];
                    // The argument text is quoted, so a '$' or '\' in it is kept as written.
                    string = string.replaceFirst(placeholder, Matcher.quoteReplacement(item.toString()));
                    i++;
                }
            }
        } catch (Exception e) {
            string = "";
        }
        return string;
    }

    /**
     * 长度不小于11时保留前四位和后六位，中间用***代替
     *
     * @param userName
     *            输入手机号
     */
    public static String maskUserName(String userName) {
        // Null or empty gives ""; shorter strings pass through. At length 11 only the fifth char
        // is hidden: "13812345678" gives "1381***345678".
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        } else {
            if (userName.length() >= 11) {
                userName = userName.substring(0, 4) + "***" + userName.substring(userName.length() - 6);
            }
        }
        return userName;
    }

    /**
     * 判断字符串是否为空
     * @param
     * @return
     *
     */
    public static boolean isNull(String str){
        // Same rule as isEmpty: null, or empty after trim(), counts as null.
        return (str == null )|| "".equals(str.trim());
    }

    public static boolean isNotNull(String str){
        return !isNull(str);
    }

    /***
     *  获取字符串中包含匹配字符串的次数
     *  例子: str = "aaabc3456a"   mat = a     ==> 返回 4
     *
     */
    public static int stringNumbers(String str,String mat){
        // Counts non-overlapping matches, since each search resumes after the whole previous
        // match: "aaaa" with "aa" gives 2. A blank str or mat gives 0.
        int count = 0;
        if(isNull(str) || isNull(mat)){
            return count;
        }
        int i = str.indexOf(mat);
        if(i!=-1){
            int length = mat.length();
            while (i!=-1)
            {
                count++;
                str = str.substring(i+length);
                i = str.indexOf(mat);
            }
        }
        return count;
    }

    /**
     * ca --> ac
     * abc --> abc
     * cbad --> abcd
     */
    public static String sort(String str){
        String s = "";
        if(isNull(str)){
            return s;
        }
        char[] s1 = str.toCharArray();
        // After pass i the prefix 0..i is sorted, because each earlier char larger than s1[i] is
        // swapped in, carrying the larger value forward. Chars compare by UTF-16 code unit, so
        // "bA" gives "Ab".
        for(int i=0;i<s1.length;i++){
            for(int j=0;j<i;j++){
                if(s1[i]<s1[j]){
                    char temp = s1[i];
                    s1[i] = s1[j];
                    s1[j] = temp;
                }
            }
        }
        s = new String(s1);
        return s;
    }

    /**
     * 判断是否是有效的手机号
     * @param mobileNo
     */
    public static boolean isValidMobileNo(String mobileNo){
        boolean result = false;
        if(isNull(mobileNo)){
           return result;
        }
        // Accepts exactly 11 digits starting with 1; the second digit is unrestricted, so
        // "10000000000" passes too.
        String patterns = "^(1[0-9][0-9])\\d{8}$";
        Pattern p = Pattern.compile(patterns);
        Matcher match = p.matcher(mobileNo);
        result = match.matches();
        return result;
    }
    //判断邮箱格式
    public static boolean isEmailFormat(String mEmail){
        String regex="[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        return isNotNull(mEmail) && mEmail.matches(regex);

    }

    public static void main(String[] args) {
        // Counts the non-overlapping "wjz" in a sample string and prints 5.
        int stringNumb = stringNumbers("asawjzdlfjoiewjzwuljgasldawjzdasflaswjz;jfaasfwjzddasf","wjz");
        System.out.println(stringNumb);

    }

}
