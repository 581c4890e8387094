import java.io.File;
import java.nio.charset.StandardCharsets;

/** Runs a main class from target/classes in its own JVM, as a user does from the README. */
class Run {
  int exit;
  String out;
  String err;

  Run(String... args) throws Exception {
    String[] cmd = new String[args.length + 3];
    // Uses the JVM that runs the tests.
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    // This path is relative to the working directory.
    cmd[2] = "target/classes";
    System.arraycopy(args, 0, cmd, 3, args.length);
    Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.PIPE).start();
    // Standard output is read to its end before error output; waitFor then gives the exit code.
    out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
    exit = p.waitFor();
  }
}
