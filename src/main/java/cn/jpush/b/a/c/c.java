package cn.jpush.b.a.c;

public final class c {
    private static final String z;

    // decodes the obfuscated lookup table
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char ch = chars[index];
                    int key = 77;
                    switch (position % 5) {
                        case 0:
                            key = 9;
                            break;
                        case 1:
                            key = 23;
                            break;
                        case 3:
                            key = 96;
                            break;
                        default:
                            break;
                    }
                    chars[index] = (char) (ch ^ key);
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        z = new String(chars).intern();
    }

    public static String a(byte[] byteArray) {
        if (byteArray == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(byteArray.length * 2);
        for (int idx = 0; idx < byteArray.length; idx++) {
            buf.append(z.charAt((byteArray[idx] >> 4) & '\u000f'));
            buf.append(z.charAt(byteArray[idx] & '\u000f'));
            buf.append(' ');
        }
        return buf.toString();
    }
}
