package app.csv;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

/** The class responsible for writing delimiter (CSV) text files. */
public abstract class CsvWriter implements Closeable, Flushable {
    /**
     * close() flushes and closes this writer, so it can't be reused afterwards.
     */
    public final Writer writer;
    public String newline;

    /**
     * Constructor.
     *
     * @param writer The <code>Writer</code> associated with the CSV file.
     * @param lineEnd The line terminator appended after each row.
     */
    public CsvWriter(Writer writer, String lineEnd) {
        this.writer = writer;
        // Stored as given. Subclasses append it verbatim after each row, with no platform
        // line-separator translation.
        this.newline = lineEnd;
    }

    /** Flush the underlying {@link Writer} and close it. */
    public void close() throws IOException {
        // Flushing first writes out any buffered rows before the writer is closed.
        writer.flush();
        writer.close();
    }

    /** Flush the underlying {@link Writer}. */
    public void flush() throws IOException {
        this.writer.flush();
    }

    /** Writes a row of values using the supplied buffer. The buffer is <b>not</b>
     cleared or flushed. */
    public abstract void writeRow(String[] values, boolean applyQuotesToAll, Appendable appendable) throws IOException;
}
