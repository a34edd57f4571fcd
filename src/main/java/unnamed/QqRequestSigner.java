/*
 * Signs a request with OAuth 1.0 HMAC-SHA1 by adding oauth_* parameters, including the signature,
 * to the caller's parameter list. sign builds the URL with the existing parameters and adds
 * version, nonce, timestamp, method, consumer key and an optional token. computeSignature then
 * sorts the list and builds the base string from the upper-cased s1, the normalized URL and the
 * percent-encoded parameters. It keys an HMAC with s3 and s5. The list is changed in place: it is
 * sorted, then oauth_signature is appended last.
 */
package unnamed;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class QqRequestSigner implements Serializable {

    private Random random = new SecureRandom();

    /**
     * Joins name=value pairs with '&' in list order, without encoding; an empty list gives an
     * empty string.
     */
    private static String encodeParams(List list) {
        StringBuffer stringbuffer = new StringBuffer();
        int i = list.size();
        for (int j = 0; j < i; j++) {
            RequestParam requestparam = (RequestParam) list.get(j);
            stringbuffer.append(requestparam.getName());
            stringbuffer.append("=");
            stringbuffer.append(requestparam.getValue());
            if (j < i - 1) {
                stringbuffer.append("&");
            }
        }
        return stringbuffer.toString();
    }
    /**
     * Turns URLEncoder's form encoding into RFC 3986 percent-encoding: '*' becomes %2A, '+'
     * becomes %20, and %7E becomes '~'. For example, "a b*~" first encodes to a+b*%7E and ends as
     * a%20b%2A~. Returns null if the UTF-8 encoding fails.
     */
    private static String percentEncode(String s) {
        String s3 = null;
        String s2 = null;
        try {
            s2 = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (s2 != null) {
            int length = s2.length();
            StringBuffer stringbuffer = new StringBuffer(length);
            for (int i = 0; i < length; i++) {
                char c = s2.charAt(i);
                if (c == '*') {
                    stringbuffer.append("%2A");
                } else if (c == '+') {
                    stringbuffer.append("%20");
                } else if (c == '%' && i + 1 < s2.length() && s2.charAt(i + 1) == '7' && s2.charAt(i + 2) == 'E') {
                    stringbuffer.append('~');
                    i += 2;
                } else {
                    stringbuffer.append(c);
                }
            }
            s3 = stringbuffer.toString();
        }
        return s3;
    }

    private static String computeSignature(URL url, String s, String s1, String s2, List list, StringBuffer signatureBase, StringBuffer stringbuffer2) {
        byte[] abyte0 = null;
        // Sorting comes first because the base string needs the parameters in a fixed order; the
        // caller's list is sorted as well.
        Collections.sort(list);
        signatureBase.append(url.getProtocol());
        signatureBase.append("://");
        signatureBase.append(url.getHost());
        if (((url.getProtocol().equals("http") || url.getProtocol().equals("https")) && url.getPort() != -1)) {
            signatureBase.append(":");
            signatureBase.append(url.getPort());
        }
        signatureBase.append(url.getPath());
        List list1 = new ArrayList();

        for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ) {
            RequestParam requestparam1 = (RequestParam) iterator1.next();
            // Values are percent-encoded here, but names are not.
            list1.add(new RequestParam(requestparam1.getName(), percentEncode(requestparam1.getValue())));
        }

        String s3 = encodeParams(list1);
        stringbuffer2.append(s3);
        // The base string is METHOD&encoded-URL&encoded-params, so parameter text is encoded
        // twice: a space becomes %20 and then %2520.
        String s4 = (new StringBuffer()).append(s2.toUpperCase()).append("&").toString();
        String s5 = (new StringBuffer()).append(s4).append(percentEncode(signatureBase.toString())).append("&").toString();
        String s6 = (new StringBuffer()).append(s5).append(percentEncode(stringbuffer2.toString())).toString();

        String s7 = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key is the encoded s, then '&', then the encoded s1; the trailing '&' stays when
            // s1 is null or empty.
            String requestText = (new StringBuffer()).append(percentEncode(s)).append("&").toString();
            String tokenSecret;
            if (s1 != null && !s1.equals("")) {
                tokenSecret = percentEncode(s1);
            } else {
                tokenSecret = "";
            }
            String secret = requestText + tokenSecret;
            SecretKeySpec secretkeyspec = new SecretKeySpec(secret.getBytes("US-ASCII"), "HmacSHA1");
            mac.init(secretkeyspec);
            abyte0 = mac.doFinal(s6.getBytes("US-ASCII"));
        } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64 of the 20-byte HMAC-SHA1 result.
        s7 = new String(Base64Codec.encode(abyte0));
        return s7;
    }

    public final void sign(String s, String s1, String s2, String s3, String s4, 
            String s5, List list)
        throws MalformedURLException
    {
        // The URL is rebuilt with the existing parameters appended unencoded; only its protocol,
        // host, port and path reach the signature. A malformed result throws MalformedURLException
        // before the list is touched.
        String s6 = encodeParams(list);
        String s7;
        if (s6 == null || s6.equals(""))
            s7 = s;
        else
            s7 = (new StringBuilder()).append(s).append("?").append(s6).toString();
        URL url = new URL(s7);
        // The nonce is an integer from 123400 to 9999998 inclusive; the timestamp is in seconds
        // since the epoch.
        String s8 = String.valueOf(random.nextInt(9876599) + 123400);
        String s9 = String.valueOf(System.currentTimeMillis() / 1000L);
        list.add(new RequestParam("oauth_version", "1.0"));
        list.add(new RequestParam("oauth_nonce", s8));
        list.add(new RequestParam("oauth_timestamp", s9));
        list.add(new RequestParam("oauth_signature_method", "HMAC-SHA1"));
        list.add(new RequestParam("oauth_consumer_key", s2));
        // oauth_token is added only when s4 is non-empty, just as computeSignature leaves out s5
        // when it is empty.
        if (s4 != null && !s4.equals(""))
            list.add(new RequestParam("oauth_token", s4));
        String s10 = computeSignature(url, s3, s5, s1, list, new StringBuffer(), new StringBuffer());
        // The signature is appended after signing, so it is not part of its own base string.
        list.add(new RequestParam("oauth_signature", s10));
    }
}
