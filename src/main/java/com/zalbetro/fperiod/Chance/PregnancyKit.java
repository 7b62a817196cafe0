/*
 * Builds a per-day pregnancy chance curve for one cycle from period length and cycle length, then
 * turns it into chart points. getChanceArrayWith splits the cycle into consecutive segments:
 * period days first, then pieces of a fixed 15-entry table padded with a low-risk value.
 * getChartDataWith numbers those days along x and adds a midpoint between segments so adjacent
 * lines join. The single instance from shared() is created lazily under a class lock.
 */
package com.zalbetro.fperiod.Chance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PregnancyKit {
    /**
     * Volatile so a thread that passes the unlocked null check sees a fully built instance.
     */
    private static volatile PregnancyKit sharedKit;

    public static PregnancyKit shared()
    {
        if (sharedKit == null) {
            synchronized (PregnancyKit.class) {
                if (sharedKit == null) {
                    sharedKit = new PregnancyKit();
                }
            }
        }
        return sharedKit;
    }

    /**
     * The table is cut at indices 2, 12 and 15 to form the rising, peak and tail segments.
     */
    private List<Integer> pregancyChanceArr = new ArrayList<>(Arrays.<Integer>asList(12, 16, 29, 39, 55, 58, 62, 64, 48, 34, 27, 17, 13, 10, 8 ));

    public List<List<Integer>> getChanceArrayWith(Integer period, Integer cycle)
    {
        // Days left after the period. Every branch fills exactly this many non-period days, so the
        // segment lengths always add up to cycle when gap is not negative.
        Integer gap = (cycle - period);

        List<List<Integer>> fullChanceArr = new ArrayList<>();
        List<Integer> part1 = new ArrayList<>();
        List<Integer> part2 = new ArrayList<>();
        List<Integer> part3 = new ArrayList<>();
        List<Integer> part4 = new ArrayList<>();

        Integer pValue = 1; // value for each period day
        Integer lValue = 3; // low risk value

         // Example: period 5 and cycle 28 give gap 23. That yields five 1s, then two 3s plus 12
         // and 16, then ten peak values 29 to 27, then 17, 13, 10 and six 3s, which is 5+4+10+9 =
         // 28 days.
         if (gap >= 21) {
             // the first gap-21 days are filled with the low risk value
             for (int i=0; i<period; i++) {
                 part1.add(pValue);
             }
             for (int i=0; i< gap-21; i++) {
                 part2.add(lValue);
             }
             part2.addAll(pregancyChanceArr.subList(0, 2));
             part3.addAll(pregancyChanceArr.subList(2, 12));
             part4.addAll(pregancyChanceArr.subList(12, 15));
             for (int i=0; i<6; i++) {
                 part4.add(lValue);
             }
             fullChanceArr.add(part1);
             fullChanceArr.add(part2);
             fullChanceArr.add(part3);
             fullChanceArr.add(part4);
        } else if (gap < 21 && gap > 9) {
             // the start of the chance curve is cut off to fit the shorter gap
             for (int i=0; i<period; i++) {
                 part1.add(pValue);
             }

             // Drops the first 21-gap table entries, so the days add up to the gap. For example,
             // gap 15 gives index 6 and part3 = 62..17 (6 values). Gap 20 keeps 11.
             Integer index = gap > 21 ? 0 : (21-gap);
             part3.addAll(pregancyChanceArr.subList(index, 12));
             part4.addAll(pregancyChanceArr.subList(12, 15));
             for (int i=0; i<6; i++) {
                 part4.add(lValue);
             }
             fullChanceArr.add(part1);
             fullChanceArr.add(part3);
             fullChanceArr.add(part4);
        } else {
             // A gap of 9 or less has no room for the curve, so the whole gap is low-risk days.
             for (int i=0; i<period; i++) {
                 part1.add(pValue);
             }
             for (int i=0; i<gap; i++) {
                 part4.add(lValue);
             }
             fullChanceArr.add(part1);
             fullChanceArr.add(part4);
        }
        return fullChanceArr;
    }

    /**
     * Returns one point list per segment, with x counting days from 0 across all segments. For
     * example, period 5 puts the last 1 at x=4 and the next segment's first value 3 at x=5. The
     * bridge point (4.5, 2.0) then ends the first list and starts the second, so the drawn lines
     * meet.
     */
    public List<List<Map<String, Double>>> getChartDataWith(Integer period, Integer cycle)
    {
        List<List<Integer>> chanceArray = getChanceArrayWith(period, cycle);
        List<List<Map<String, Double>>> chartData = new ArrayList<>();

        Double xValue = 0.0;
        for (int i=0; i<chanceArray.size(); i++) {
             List<Map<String, Double>> list = new ArrayList<>();
             if (i>0) {
                 // xValue is still this segment's first x here, so subtracting 0.5 lands halfway
                 // back to the previous segment's last day.
                 Double xxValue = xValue-0.5;
                 // The sum is cast before dividing, so odd sums keep their half: 1 and 12 give
                 // 6.5.
                 Double yyValue = (double)(chanceArray.get(i).get(0) + chanceArray.get(i-1).get(chanceArray.get(i-1).size()-1))/2;
                 Map<String, Double> map = new HashMap<>();
                 map.put("x", xxValue);
                 map.put("y", yyValue);
                 list.add(map);
             }
             for (Integer value : chanceArray.get(i)) {
                 Double yValue = 1.0 * value;
                 Double nextXValue = xValue + 1.0;
                 Map<String, Double> map = new HashMap<>();
                 map.put("x", xValue);
                 map.put("y", yValue);
                 list.add(map);
                 xValue = nextXValue;
             }
            if (i < chanceArray.size()-1) {
                // After the loop xValue is one past this segment's last day, so this is the same
                // midpoint that the next segment adds at its start.
                Double xxValue = xValue-0.5;
                Double yyValue = (double)(chanceArray.get(i+1).get(0) + chanceArray.get(i).get(chanceArray.get(i).size()-1))/2;
                Map<String, Double> map = new HashMap<>();
                map.put("x", xxValue);
                map.put("y", yyValue);
                list.add(map);
            }
            chartData.add(list);
        }
        return chartData;
    }

}
