package app.csv;

import java.io.IOException;
import java.io.Writer;

/**
 * The class responsible for writing delimiter files.
*/
public class DefaultCsvWriter extends CsvWriter {

    public final char quoteChar;
    public final char escapeChar;
    public final char separator;

    /**
     * Constructs DefaultCsvWriter with a comma separator, double quotes and a newline line end.
     *
     * @param writer the writer to an underlying CSV source.
     */
    public DefaultCsvWriter(Writer writer) {
        super(writer, "\n");
        this.quoteChar = '"';
        this.escapeChar = '"';
        this.separator = ',';
    }

    /** Writes a CSV line using the supplied buffer. The buffer is not cleared or flushed. */
    @Override
    public void writeRow(String[] line, boolean applyQuotesToAll, Appendable appendable) throws IOException {
        if (line == null)
            return;

        for (int i = 0; i < line.length; i++) {
            if (i != 0) {
                appendable.append(this.separator);
            }

            String nextElement = line[i];
            if (nextElement == null)
                continue;
            Boolean shouldQuote = shouldQuoteString(nextElement);
            if ((applyQuotesToAll || shouldQuote) && this.escapeChar != '\u0000') {
                appendable.append(this.escapeChar);
            }

            if (shouldQuote) {
                for (int j = 0; j < nextElement.length(); j++) {
                    char nextChar = nextElement.charAt(j);
                    if (this.quoteChar != '\u0000') {
                        if (charNeedsEscaping(nextChar)) {
                            appendable.append(this.quoteChar);
                        }
                    }
                    appendable.append(nextChar);
                }
            } else {
                appendable.append(nextElement);
            }

            if ((applyQuotesToAll || shouldQuote) && this.escapeChar != '\u0000') {
                appendable.append(this.escapeChar);
            }
        }

        appendable.append(this.newline);
        this.writer.write(appendable.toString());
    }

    private boolean shouldQuoteString(String nextElement) {
        boolean element = nextElement.indexOf(this.quoteChar) != -1;
        if (element)
            return true;

        element = nextElement.indexOf(this.escapeChar) != -1;
        if (element)
            return true;

        element = nextElement.indexOf(this.separator) != -1;
        if (element)
            return true;
        element = nextElement.contains("\n");
        if (element)
            return true;
        element = nextElement.contains("\r");
        if (element)
            return true;

        return false;
    }

    private boolean charNeedsEscaping(char nextChar) {
        if (this.escapeChar == '\u0000') {
            return nextChar == this.escapeChar
                    || nextChar == this.quoteChar
                    || nextChar == this.separator
                    || nextChar == '\n';
        } else {
            return nextChar == this.escapeChar
                    || nextChar == this.quoteChar;
        }
    }
}
