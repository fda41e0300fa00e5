// Stands in for the app's own server, which can't be had: answers the tasks' requests from its data file, state in memory.
// node stubs/server.js [data file]   serves on 127.0.0.1, port PORT or 8080.
const http = require('http');
const fs = require('fs');
const path = require('path');

const db = JSON.parse(fs.readFileSync(process.argv[2] || path.join(__dirname, 'data.json'), 'utf8'));
const PAGE = 10;

const status = (success, msg) => ({ success, msg });
const byId = (list, key, id) => list.find(r => String(r[key]) === String(id));
const newest = (list, key) => [...list].sort((a, b) => Number(b[key]) - Number(a[key])).slice(0, PAGE);

// A song as the tasks read it: its category's name and its ratings' count and whole-number mean.
function songRecord(song) {
  const rates = db.ratings.filter(r => r.song_id === song.id).map(r => r.rate);
  const sum = rates.reduce((a, b) => a + b, 0);
  return {
    ...song,
    category_name: (byId(db.categories, 'cid', song.cat_id) || {}).category_name || '',
    total_rate: String(rates.length),
    rate_avg: String(rates.length ? Math.round(sum / rates.length) : 0),
  };
}

function page(list, n) {
  const start = (Math.max(Number(n) || 1, 1) - 1) * PAGE;
  const items = list.slice(start, start + PAGE);
  return items.length ? items : [status('0', 'No more items')];
}

// Why a rating request is refused, or undefined when it is not.
function refusal(d, withRate) {
  if (!byId(db.users, 'id', d.user_id)) return 'Unknown user';
  if (!byId(db.songs, 'id', d.id)) return 'Unknown song';
  const rate = Number(d.rate);
  if (withRate && !(Number.isInteger(rate) && rate >= 1 && rate <= 5)) return 'Rate must be from 1 to 5';
}

const methods = {
  app_details: () => [db.settings],
  home: () => ({
    home_banner: db.banners.map(({ songs, ...banner }) => {
      const list = songs.map(id => byId(db.songs, 'id', id)).filter(Boolean).map(songRecord);
      return { ...banner, total_songs: String(list.length), songs_list: list };
    }),
    latest_artist: newest(db.artists, 'id'),
    latest_album: newest(db.albums, 'aid'),
    trending_songs: [...db.songs].sort((a, b) => Number(b.total_views) - Number(a.total_views)).slice(0, PAGE).map(songRecord),
  }),
  cat_list: d => page(db.categories, d.page),
  album_list: d => page(db.albums, d.page),
  artist_list: d => page(db.artists, d.page),
  user_register: d => {
    if (!d.name || !d.email || !d.password) return [status('0', 'Name, email and password are required')];
    if (db.users.some(u => u.email === d.email)) return [status('0', 'Email already registered')];
    const id = String(Math.max(0, ...db.users.map(u => Number(u.id))) + 1);
    db.users.push({ id, name: d.name, email: d.email, password: d.password, phone: d.phone || '' });
    return [status('1', 'Registered')];
  },
  user_login: d => {
    const user = db.users.find(u => u.email === d.email && u.password === d.password);
    return [user ? { ...status('1', 'Logged in'), user_id: user.id, name: user.name } : status('0', 'Wrong email or password')];
  },
  user_profile: d => {
    const user = byId(db.users, 'id', d.user_id);
    return [user ? { success: '1', user_id: user.id, name: user.name, email: user.email, phone: user.phone } : status('0', 'Unknown user')];
  },
  get_rating: d => {
    const why = refusal(d, false);
    if (why) return [status('0', why)];
    const rating = db.ratings.find(r => r.song_id === String(d.id) && r.user_id === String(d.user_id));
    return [{ user_rate: String(rating ? rating.rate : 0) }];
  },
  song_rating: d => {
    const why = refusal(d, true);
    if (why) return [status('0', why)];
    const song = byId(db.songs, 'id', d.id), user = byId(db.users, 'id', d.user_id);
    db.ratings = db.ratings.filter(r => !(r.song_id === song.id && r.user_id === user.id));
    db.ratings.push({ song_id: song.id, user_id: user.id, rate: Number(d.rate) });
    return [{ ...status('1', 'Rated'), rate_avg: songRecord(song).rate_avg }];
  },
};

// The JSON of the multipart field "data", or {} when there is none.
function dataField(body, contentType) {
  const boundary = (/boundary=("?)([^";]+)\1/.exec(contentType || '') || [])[2];
  for (const part of boundary ? body.split('--' + boundary) : []) {
    const split = part.indexOf('\r\n\r\n');
    if (split > 0 && /name="data"/.test(part.slice(0, split))) {
      try {
        return JSON.parse(Buffer.from(part.slice(split + 4).replace(/\r\n$/, ''), 'latin1').toString('utf8'));
      } catch (e) {
        return {};
      }
    }
  }
  return {};
}

http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const d = dataField(Buffer.concat(chunks).toString('latin1'), req.headers['content-type']);
    const method = Object.hasOwn(methods, d.method_name) && methods[d.method_name];
    const reply = method ? method(d) : [status('0', 'Unknown method')];
    res.writeHead(200, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify({ ONLINE_MP3: reply }));
  });
}).listen(Number(process.env.PORT) || 8080, '127.0.0.1', () => console.log('listening on 127.0.0.1:' + (process.env.PORT || 8080)));
