package app.chart;

public class HourFormatter extends f.b.a.a.e.c {
    public HourFormatter() {
    }

    /**
     * The cast truncates, so 13.7 becomes "13:00".
     */
    @Override
    public String b(float value) {
        return (int) value + ":00";
    }
}
