/*
 * STAND-IN, NOT PART OF THE PRODUCT: the router stand-in's SSH server
 * (Apache MINA sshd): password authentication with the login.* settings, an
 * interactive shell that behaves like the telnet CLI (no Username: prompt,
 * SSH did the login), and exec channels that run one command. The host key
 * is kept in the file of ssh.hostkey (made on the first start).
 */
package routerstub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class SshServerStub {

	private RouterStub _router;
	private SshServer _sshd;

	public SshServerStub(RouterStub router, String address, int port) {
		_router = router;
		_sshd = SshServer.setUpDefaultServer();
		_sshd.setHost(address);
		_sshd.setPort(port);
		File key = router.file("ssh.hostkey");
		if (key == null) {
			key = new File(System.getProperty("java.io.tmpdir"), "routerstub-hostkey.ser");
		}
		_sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(key.toPath()));
		_sshd.setPasswordAuthenticator((user, password, session) -> _router.checkLogin(user, password) >= 0);
		_sshd.setShellFactory(channel -> new CliCommand(null));
		_sshd.setCommandFactory((channel, command) -> new CliCommand(command));
	}

	public void start() throws IOException {
		_sshd.start();
	}

	/** a shell (command null) or one exec command, run on its own thread */
	class CliCommand implements Command, Runnable {
		private String _command;
		private InputStream _in;
		private OutputStream _out;
		private ExitCallback _exit;
		private int _privilege;

		CliCommand(String command) {
			_command = command;
		}

		public void setInputStream(InputStream in) {
			_in = in;
		}

		public void setOutputStream(OutputStream out) {
			_out = out;
		}

		public void setErrorStream(OutputStream err) {
		}

		public void setExitCallback(ExitCallback callback) {
			_exit = callback;
		}

		public void start(ChannelSession channel, Environment env) {
			String user = channel.getSession().getUsername();
			_privilege = user != null && user.equals(_router.get("login.username")) ? _router.getInt("login.privilege", 15) : 1;
			new Thread(this, "routerstub-ssh").start();
		}

		public void run() {
			try {
				String enable = _router.get("enable.password", "");
				CliSession session = new CliSession(_router, _privilege, enable.length() == 0 ? null : enable);
				Terminal t = new Terminal(_in, _out);
				if (_command == null) {
					t.run(session);
				} else {
					t.write(session.execute(_command, t).output);
				}
			} catch (IOException e) {
				// the channel closed
			} finally {
				_exit.onExit(0);
			}
		}

		public void destroy(ChannelSession channel) {
		}
	}
}
