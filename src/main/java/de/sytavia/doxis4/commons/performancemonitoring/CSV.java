/*
 * Writes one semicolon-separated record per accepted operation to a timestamped, optionally
 * gzip-compressed file. setFile builds the stream chain and writes the header, then swaps the new
 * printer into printerRef and closes the old one. accept and flush write through whatever printer
 * is current, under the printerRef lock. Subclasses supply newRecord and may override
 * columnHeaders and test. Nothing is written until setFile gets a non-empty name, or after close.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import de.sytavia.sst.shared.lang.AutoCloseableWrapper;
import de.sytavia.sst.shared.lang.Consumer1;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.StringUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.apache.commons.lang3.time.DatePrinter;
import org.apache.commons.lang3.time.FastDateFormat;

///
/// CSVファイルにoperationの情報を流すconsumer.
///
/// @param <ATTRIBUTE> 属性値の型
/// @param <LAYER>     レイヤーの型
/// @see #columnHeaders()
/// @see #newRecord(Operation)
///
public abstract class CSV<ATTRIBUTE extends Enum<ATTRIBUTE> & Attribute, LAYER extends Enum<LAYER> & Layer<ATTRIBUTE>> implements Consumer1<Operation<ATTRIBUTE, LAYER>, IOException>, Predicate<LAYER>, AutoCloseable {

	/**
	 * The gzip level comes from a system property, with the fastest setting as the fallback; it is
	 * read once, when the class loads.
	 */
	private static final int COMPRESSION_LEVEL = LangUtils.getSystemProperty("de.sytavia.doxis4.commons.performancemonitoring.csvCompressionLevel", Deflater.BEST_SPEED);
	private static final DatePrinter FILENAME_TIMESTAMP_FORMAT = FastDateFormat.getInstance("yyyy.MM.dd-HH.mm.ss");
	private static final String CSV_EXTENSION = "csv";
	private static final String GZIP_EXTENSION = "gz";

	/**
	 * Excel dialect with a semicolon delimiter and quoting switched off, so delimiters or line
	 * breaks inside a value are escaped with a backslash instead of quoted.
	 */
	static final CSVFormat DEFAULT_FORMAT = CSVFormat.EXCEL
		.withEscape('\\')
		.withQuoteMode(QuoteMode.NONE)
		.withDelimiter(';');

	/**
	 * Holds the current printer, or null while no file is open; the same object is the lock that
	 * orders swaps, flushes and record writes.
	 */
	private final AtomicReference<CSVPrinter> printerRef = new AtomicReference<>();
	private final String defaultFilenamePrefix;

	///
	/// @param defaultFilenamePrefix レコード出力先ログファイル名のprefix.
	///
	protected CSV(
		String defaultFilenamePrefix
	) {
		this.defaultFilenamePrefix = defaultFilenamePrefix;
	}

	/**
	 * The swap happens under the lock, so by the time the old printer is closed, no writer can
	 * still be using it.
	 */
	private void setPrinter(CSVPrinter newPrinter) throws IOException {
		synchronized (printerRef) {
			CSVPrinter oldPrinter = printerRef.getAndSet(newPrinter);
			if (oldPrinter != null) oldPrinter.close();
		}
	}

	///
	/// 出力先csvファイル名の設定、既存ファイルの強制上書き
	///
	/// @param file     {@literal null, 空文字列（ファイル使用終了）でない場合、実際の出力先ファイル名は開始時刻の追加などの処理が行われる}
	/// @param compress gzip圧縮する（終了後、ファイル名に".gz"を追加する）
	/// @throws IOException ファイルの開くとが終了時エラー
	///
	public void setFile(String file, boolean compress) throws IOException {
		if (!StringUtils.isEmpty(file)) {
			Path path = Paths.get(file);
			// A directory gets the default file name inside it: prefix perf becomes dir/perf.csv,
			// and a prefix that already ends in a dot gets no second dot.
			if (Files.isDirectory(path))
				file = path.resolve(
					(!defaultFilenamePrefix.endsWith(".") ? defaultFilenamePrefix + "." : defaultFilenamePrefix) + CSV_EXTENSION)
					.toString();

			String baseName = file;
			// Strips trailing csv and gz extensions repeatedly, so out.csv.gz becomes out, while
			// out.txt keeps its extension.
			while (true) {
				int dotIndex = baseName.lastIndexOf('.');
				if (dotIndex >= 0) {
					String extension = baseName.substring(dotIndex + 1);
					if (extension.equals(CSV_EXTENSION) || extension.equals(GZIP_EXTENSION)) {
						baseName = baseName.substring(0, dotIndex);
						continue;
					}
				}
				break;
			}
			// Adds a dash unless the name already ends in one, then the start timestamp and .csv;
			// with compress, out.csv becomes out-<timestamp>.csv.gz.
			file = baseName + (baseName.endsWith("-") ? "" : "-") + FILENAME_TIMESTAMP_FORMAT.format(new Date()) + "." + CSV_EXTENSION;
			if (compress) file += "." + GZIP_EXTENSION;

			try (AutoCloseableWrapper<AutoCloseable, IOException> c = new AutoCloseableWrapper<>(IOException.class)) {
				OutputStream os;
				c.set(os = new FileOutputStream(file));
				c.set(os = new BufferedOutputStream(os));
				// syncFlush is true so that flush() also drains the deflater and buffered records
				// reach the file.
				if (compress) c.set(os = new GZIPOutputStream(os, true) {
					{
						// def は protected で外部からは使用できない。
						def.setLevel(COMPRESSION_LEVEL);
					}
				});

				Writer writer;
				c.set(writer = new OutputStreamWriter(os, StandardCharsets.UTF_8));
				CSVPrinter printer = new CSVPrinter(writer, DEFAULT_FORMAT);
				c.set(printer);
				// The header is written before the swap, so it becomes the first line of the
				// new file.
				Iterable<?> headers = columnHeaders();
				if (headers != null) printer.printRecord(headers);
				c.clear();
				setPrinter(printer);
			}

		} else
			setPrinter(null);
	}

	///
	/// bufferの掃き出し。
	/// 出力先が設定されていない場合は何もしない。
	///
	/// @throws IOException 書き込みエラーの場合
	///
	public void flush() throws IOException {
		// Checks the printer outside the lock and reads it again inside. The lock on printerRef
		// serializes flush with record writes.
		CSVPrinter printer = printerRef.get();
		if (printer != null)
			synchronized (printerRef) {
				printer = printerRef.get();
				if (printer != null) printer.flush();
			}
	}

	///
	/// csvファイルの列名一覧。
	/// 通例、{@link #newRecord(Operation)}の値に対応する。
	///
	/// @return csvファイルの列名一覧。{@code null}の場合、列名なし。
	///
	protected Iterable<?> columnHeaders() {
		return null;
	}

	///
	/// 新しい出力レコード
	///
	/// @param operation 現在のoperation
	/// @return レコードの各カラムの値
	///
	protected abstract Iterable<?> newRecord(Operation<ATTRIBUTE, LAYER> operation);

	///
	/// 実際にcsvファイルに出力が行われているか否か。
	/// 通例、出力ファイル名が設定されているか否か。
	///
	public boolean isActive() {
		return printerRef.get() != null;
	}

	///
	/// これがtrueを返すとき、operationがcsvファイルに出力される。
	///
	@Override
	public boolean test(LAYER layer) {
		// Accepts every layer by default; a subclass overrides this to limit which layers are
		// written.
		return true;
	}

	@Override
	public void accept(Operation<ATTRIBUTE, LAYER> op) throws IOException {
		CSVPrinter printer = printerRef.get();
		// The record is built outside the lock to keep the lock short. The printer is read again
		// inside because setFile or close may have replaced it in the meantime.
		if (printer != null && test(op.layer())) {
			Iterable<?> values = newRecord(op);
			synchronized (printerRef) {
				printer = printerRef.get();
				if (printer != null) printer.printRecord(values);
			}
		}
	}

	@Override
	public void close() throws Exception {
		// Closes the current file and leaves the consumer inactive until setFile is called again.
		setPrinter(null);
	}

}
