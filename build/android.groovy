// Android build steps for plain Maven (see README): runs in generate-sources through gmavenplus.
// 1. Each resolved aar is unzipped once under target/aars; its classes.jar stands in for it on the classpaths.
// 2. Debian's aapt links src/main/res and the aars' res against framework-res.apk into com.voxbox.drumpad.R,
//    target/resources.ap_ (what Robolectric reads) and R.txt; each aar package gets its own R from that R.txt.
// 3. Robolectric's test_config.properties points at the apk, the manifest and the package.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def appPackage = 'com.voxbox.drumpad'
def frameworkRes = project.properties['framework.res']

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}
// aapt v1 does not read two aapt2-era forms in library values: <id name=".."/> and format= on android: attrs
def patchValues = { File f ->
    def text = f.getText('UTF-8')
    def patched = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            .replaceAll(/<attr\b[^>]*>/) { tag -> tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag }
    if (patched != text) f.write(patched, 'UTF-8')
}

def libraries = []
def artifacts = new LinkedHashSet(project.artifacts)
artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def done = new File(dir, '.unpacked')
    if (!done.exists()) {
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.directory) res.eachFileRecurse { f -> if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) patchValues(f) }
        done.text = ''
    }
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
    a.file = new File(dir, 'classes.jar')
    if (a.scope != 'test') libraries << dir
}
project.resolvedArtifacts = artifacts

// aapt: the app's res first (the first -S wins), then each library's
def rDir = new File(target, 'generated-sources/r')
def symbols = new File(target, 'r-symbols')
rDir.mkdirs(); symbols.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', frameworkRes, '-S', new File(base, 'src/main/res').path]
libraries.each { dir -> def res = new File(dir, 'res'); if (res.directory && res.list().length > 0) cmd += ['-S', res.path] }
def assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
cmd += ['-J', rDir.path, '--output-text-symbols', symbols.path, '-F', new File(target, 'resources.ap_').path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)

// each library's R: the symbols its own R.txt lists, with the values of the final R.txt
def values = [:]
new File(symbols, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) values["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def written = [appPackage] as Set
libraries.each { dir ->
    def manifest = new File(dir, 'AndroidManifest.xml')
    def rTxt = new File(dir, 'R.txt')
    if (!manifest.exists() || !rTxt.exists()) return
    def pkg = (manifest.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]
    if (!written.add(pkg)) return
    def byType = new TreeMap()
    rTxt.eachLine { line ->
        def m = line =~ /^int(?:\[\])? (\w+) (\w+) /
        if (!m) return
        def v = values["${m[0][1]} ${m[0][2]}"]
        if (v) byType.computeIfAbsent(m[0][1]) { new TreeMap() }[m[0][2]] = v
    }
    def src = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { type, fields ->
        src << "    public static final class ${type} {\n"
        fields.each { name, v -> src << "        public static ${v[0]} ${name} = ${v[1]};\n" }
        src << "    }\n"
    }
    src << "}\n"
    def out = new File(rDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.write(src.toString(), 'UTF-8')
}

def config = new File(target, 'generated-test-resources/android/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.write("android_resource_apk=${new File(target, 'resources.ap_').absolutePath}\n" +
        "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').absolutePath}\n" +
        "android_custom_package=${appPackage}\n", 'UTF-8')
