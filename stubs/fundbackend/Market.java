// Stand-in for the fund-trading backend, market side: the business-day calendar and the net-value
// histories of the seeded funds, portfolios and benchmark (a fixed pseudo-random walk per fund
// that ends at the seeded net value today), with the yields and chart series drawn from them.
package fundbackend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Market {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Map<String, FundBackend.Fund> funds = new HashMap<>();
    private final Map<String, FundBackend.Portfolio> schemes = new HashMap<>();
    private final Map<String, double[]> cache = new HashMap<>();
    private LocalDate built;
    private List<LocalDate> days;

    Market(List<FundBackend.Fund> fundList, List<FundBackend.Portfolio> portfolios, FundBackend.Fund benchmark) {
        for (FundBackend.Fund f : fundList) funds.put(f.fundCode, f);
        funds.put(benchmark.fundCode, benchmark);
        for (FundBackend.Portfolio s : portfolios) schemes.put(s.schemeNo, s);
    }

    /** Business days (Monday to Friday) of the last three years, up to today. */
    private void calendar() {
        LocalDate today = LocalDate.now();
        if (today.equals(built)) return;
        built = today;
        cache.clear();
        days = new ArrayList<>();
        for (LocalDate d = today.minusYears(3); !d.isAfter(today); d = d.plusDays(1))
            if (d.getDayOfWeek().getValue() <= 5) days.add(d);
    }

    /** Net values of a fund, portfolio or the benchmark, one per business day. */
    double[] series(String code) {
        calendar();
        double[] v = cache.get(code);
        if (v != null) return v;
        int n = days.size();
        v = new double[n];
        FundBackend.Fund f = funds.get(code);
        FundBackend.Portfolio s = schemes.get(code);
        if (f != null) {
            Random r = new Random(code.hashCode());
            double drift = f.annual / 250, sd = f.vol / Math.sqrt(250);
            v[n - 1] = f.nav;
            for (int k = n - 1; k > 0; k--) v[k - 1] = v[k] / (1 + drift + sd * r.nextGaussian());
        } else if (s != null) {
            for (Map.Entry<String, Integer> e : s.funds.entrySet()) {
                double[] part = series(e.getKey());
                for (int k = 0; k < n; k++) v[k] += e.getValue() / 100.0 * part[k] / part[0];
            }
        } else {
            Arrays.fill(v, 1);
        }
        cache.put(code, v);
        return v;
    }

    /** Index of the last business day on or before d. */
    int index(LocalDate d) {
        calendar();
        int k = Collections.binarySearch(days, d);
        if (k < 0) k = -k - 2;
        return Math.max(0, Math.min(days.size() - 1, k));
    }

    double navOn(double[] v, LocalDate d) {
        return v[index(d)];
    }

    double last(double[] v) {
        return v[v.length - 1];
    }

    String lastDayTime() {
        calendar();
        return time(days.get(days.size() - 1), 15);
    }

    /** Change over the last `back` business days, in percent. */
    String change(double[] v, int back) {
        int n = v.length;
        return FundBackend.fmt2((v[n - 1] / v[Math.max(0, n - 1 - back)] - 1) * 100);
    }

    /** Change since a date (null: since the start of the history), in percent. */
    String since(double[] v, LocalDate from) {
        return FundBackend.fmt2((last(v) / v[from == null ? 0 : index(from)] - 1) * 100);
    }

    /** Seven-day annualised yield of a money fund, in percent. */
    String sevenDay(double[] v) {
        int n = v.length, k = index(days.get(n - 1).minusDays(7));
        long span = Math.max(1, ChronoUnit.DAYS.between(days.get(k), days.get(n - 1)));
        return FundBackend.fmt2((v[n - 1] / v[k] - 1) * 365 / span * 100);
    }

    /** Last day's earnings per 10,000 of a money fund. */
    String wan(double[] v) {
        int n = v.length;
        return FundBackend.fmt4((v[n - 1] / v[Math.max(0, n - 2)] - 1) * 10000);
    }

    /** Cumulative change in percent over the last `months` months (0: the whole history), at most about 60 points. */
    Map<String, Object> chart(String title, double[] v, int months) {
        int from = months <= 0 ? 0 : index(LocalDate.now().minusMonths(months)), n = v.length;
        int step = Math.max(1, (n - from) / 60);
        List<String> xs = new ArrayList<>(), ys = new ArrayList<>();
        for (int k = n - 1; k >= from; k -= step) {
            xs.add(0, day(days.get(k)));
            ys.add(0, FundBackend.fmt2((v[k] / v[from] - 1) * 100));
        }
        return FundBackend.m("title", title, "xPointType", "date", "yPointType", "percent", "xpoint", xs, "ypoint", ys);
    }

    List<LocalDate> days(LocalDate start) {
        calendar();
        return new ArrayList<>(days.subList(index(start), days.size()));
    }

    double schemeFee(FundBackend.Portfolio s) {
        double fee = 0;
        for (Map.Entry<String, Integer> e : s.funds.entrySet()) fee += e.getValue() / 100.0 * funds.get(e.getKey()).feeRate;
        return fee;
    }

    /** Smart regular investment: more when the net value is below its one-year average, less above (0.6 to 2.1 times). */
    double smartFactor(String code, LocalDate at) {
        double[] v = series(code);
        int k = index(at), from = Math.max(0, k - 249);
        double sum = 0;
        for (int j = from; j <= k; j++) sum += v[j];
        return Math.max(0.6, Math.min(2.1, sum / (k - from + 1) / v[k]));
    }

    static LocalDate nextBiz(LocalDate d) {
        while (d.getDayOfWeek().getValue() > 5) d = d.plusDays(1);
        return d;
    }

    /** The trade day of an order: orders after 15:00 or on a weekend count for the next business day. */
    static LocalDate tradeDay(LocalDateTime t) {
        return nextBiz(t.getHour() >= 15 ? t.toLocalDate().plusDays(1) : t.toLocalDate());
    }

    static String day(LocalDate d) {
        return d.toString();
    }

    static String time(LocalDate d, int hour) {
        return time(d.atTime(hour, 0));
    }

    static String time(LocalDateTime t) {
        return t.format(TIME);
    }
}
