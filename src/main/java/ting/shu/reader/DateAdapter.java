/*
 * Declares an abstract converter base that takes no constructor argument, plus a shared static
 * converter that hands any value to DateParser.toDate.
 */
package ting.shu.reader;

import java.util.Date;

// 日期转换适配器
public abstract class DateAdapter<T> extends Converter<T> {

    public static Converter<Date> dateConverter = new ArraySerializer(null) {
        @Override
        public Object convert(Object dateObj) {
            return DateParser.toDate(dateObj);
        }
    };

    protected DateAdapter() {
        super(null);
    }

}
