-- Connexions des treize derniers mois (collège 1 du porteur P1, lycée 2 du porteur P2), dont deux sessions ouvertes
INSERT INTO statistiques_connexion (code_porteur, etablissement_id, personne_id, profil, date_connexion, date_deconnexion)
SELECT 'P1', 1, p.id, p.profil, date_trunc('month', now()) - m * INTERVAL '1 month' + n * INTERVAL '1 day',
       date_trunc('month', now()) - m * INTERVAL '1 month' + n * INTERVAL '1 day' + INTERVAL '1 hour'
FROM generate_series(0, 12) m, generate_series(0, 12) n,
     (VALUES (10, 'ELEVE'), (11, 'PERSONNE_REL_ELEVE'), (12, 'ENSEIGNANT'), (13, 'PERSONNEL_NON_ENSEIGNANT'), (14, 'INVITE')) p(id, profil)
WHERE n < 2 + (m * p.id) % 7;
INSERT INTO statistiques_connexion (code_porteur, etablissement_id, personne_id, profil, date_connexion, date_deconnexion)
SELECT 'P2', 2, 16, 'ENSEIGNANT', date_trunc('month', now()) - m * INTERVAL '1 month',
       date_trunc('month', now()) - m * INTERVAL '1 month' + INTERVAL '1 hour'
FROM generate_series(0, 12) m;
INSERT INTO statistiques_connexion (code_porteur, etablissement_id, personne_id, profil, date_connexion) VALUES
  ('P1', 1, 10, 'ELEVE', now()), ('P1', 1, 12, 'ENSEIGNANT', now());
INSERT INTO statistiques_service (code_porteur, etablissement_id, personne_id, service)
SELECT 'P1', 1, 12, s.service
FROM (VALUES ('CDT', 12), ('EMAIL', 30), ('ACTUALITES', 8), ('BILLETS', 5), ('MESSAGES', 14)) s(service, nb), generate_series(1, 30) n
WHERE n <= s.nb;
